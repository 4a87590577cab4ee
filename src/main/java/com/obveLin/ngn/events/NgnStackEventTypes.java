package com.obveLin.ngn.events;

/**
 * NGN SIP Events
 */
public enum NgnStackEventTypes {
    /**
     * Start and stop results of the SIP stack.
     */
    START_OK,
    START_NOK,
    STOP_OK,
    STOP_NOK
}
