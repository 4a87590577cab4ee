/*
 * Success and failure outcomes for connecting, logging in and logging out.
 */
package com.obveLin.ngn.events;

/**
 * NGN Openfire Events
 */
public enum NgnOpenfireEventTypes {
    CONNECTION_OK,
    CONNECTION_NOK,
    LOGIN_OK,
    LOGIN_NOK,
    LOGOUT_OK,
    LOGOUT_NOK,
}
