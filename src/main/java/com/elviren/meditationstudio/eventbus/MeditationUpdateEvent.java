/*
 * Wraps one meditation in a public, mutable field; the constructor stores it unchecked.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationUpdateEvent {
    public Meditation meditation;

    public MeditationUpdateEvent(Meditation meditation) {
        this.meditation = meditation;
    }

}
