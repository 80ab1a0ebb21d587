/*
 * Carries no fields; AboutPlayerFragment stops its description playback when one arrives on the
 * event bus.
 */
package com.elviren.meditationstudio.eventbus;

public class MeditationPlayRequestedEvent {

    public MeditationPlayRequestedEvent() {
        // nothing
    }
}
