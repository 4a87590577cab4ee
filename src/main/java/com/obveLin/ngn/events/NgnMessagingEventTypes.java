package com.obveLin.ngn.events;

/**
 * NGN Messaging Events
 */
public enum NgnMessagingEventTypes {
    /**
     * Direction and outcome values of messaging events.
     */
    INCOMING,
    OUTGOING,
    SUCCESS,
    FAILURE
}
