/*
 * Success and failure outcomes for the prepare, start, stop and pause media steps.
 */
package com.obveLin.ngn.events;

/**
 * NGN Media Events
 */
public enum NgnMediaPluginEventTypes {
    PREPARED_OK,
    PREPARED_NOK,
    STARTED_OK,
    STARTED_NOK,
    STOPPED_OK,
    STOPPED_NOK, 
    PAUSED_OK,
    PAUSED_NOK,
}
