/*
 * Wraps one meditation in a public field; the constructor stores it unchecked.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationDownloadPendingEvent {
    public Meditation meditation;

    public MeditationDownloadPendingEvent(Meditation meditation) {
        this.meditation = meditation;
    }
}
