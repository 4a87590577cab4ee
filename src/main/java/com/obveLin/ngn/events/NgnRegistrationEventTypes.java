/*
 * Outcomes of registration and unregistration, each as success, failure or in progress.
 */
package com.obveLin.ngn.events;

/**
 * NGN Registration Events
 */
public enum NgnRegistrationEventTypes {
    REGISTRATION_OK,
    REGISTRATION_NOK,
    REGISTRATION_INPROGRESS,
    UNREGISTRATION_OK,
    UNREGISTRATION_NOK,
    UNREGISTRATION_INPROGRESS
}
