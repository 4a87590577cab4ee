/*
 * Outcomes of publish and unpublish, each as success, failure or still in progress.
 */
package com.obveLin.ngn.events;

/**
 * NGN Publication Events
 */
public enum NgnPublicationEventTypes {
    PUBLICATION_OK,
    PUBLICATION_NOK,
    PUBLICATION_INPROGRESS,
    UNPUBLICATION_OK,
    UNPUBLICATION_NOK,
    UNPUBLICATION_INPROGRESS
}
