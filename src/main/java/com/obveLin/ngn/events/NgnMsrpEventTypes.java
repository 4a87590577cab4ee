package com.obveLin.ngn.events;

/**
 * NGN MSRP Events
 */
public enum NgnMsrpEventTypes {
    /**
     * Lifecycle, data and report events of an MSRP session.
     */
    CONNECTED,
	SUCCESS_2XX,
	SUCCESS_REPORT,
    DATA,
    ERROR,
    DISCONNECTED,//断开
}
