/*
 * Carries no fields, so only its class identifies it to receivers.
 */
package com.elviren.meditationstudio.eventbus;

public class DataFinishedLoadingEvent {
    public DataFinishedLoadingEvent() {

    }
}
