/*
 * Wraps one meditation in a public, mutable field set once by the constructor.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationDownloadPausedEvent {
    public Meditation meditation;

    public MeditationDownloadPausedEvent(Meditation meditation) {
        this.meditation = meditation;
    }
}
