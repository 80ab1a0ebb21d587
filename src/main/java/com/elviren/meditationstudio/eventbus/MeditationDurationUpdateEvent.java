/*
 * Wraps one meditation behind a getter; the private field has no setter, so it keeps the
 * constructor's reference for the event's life.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationDurationUpdateEvent {

    private Meditation meditation;

    public MeditationDurationUpdateEvent(final Meditation meditation) {
        this.meditation = meditation;
    }

    public Meditation getMeditation() {
        return meditation;
    }
}
