/*
 * Wraps one meditation in a public field, storing the reference as given, null included.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationDeletedEvent {
    public Meditation meditation;

    public MeditationDeletedEvent (Meditation meditation) {
        this.meditation = meditation;
    }
}
