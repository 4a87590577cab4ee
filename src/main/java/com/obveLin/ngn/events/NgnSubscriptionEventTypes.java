/*
 * Outcomes of subscribe and unsubscribe as success, failure or in progress, plus an incoming
 * notify event.
 */
package com.obveLin.ngn.events;

/**
 * NGN Subscription Events
 */
public enum NgnSubscriptionEventTypes {
    SUBSCRIPTION_OK,
    SUBSCRIPTION_NOK,
    SUBSCRIPTION_INPROGRESS,
    UNSUBSCRIPTION_OK,
    UNSUBSCRIPTION_NOK,
    UNSUBSCRIPTION_INPROGRESS,
    INCOMING_NOTIFY
}
