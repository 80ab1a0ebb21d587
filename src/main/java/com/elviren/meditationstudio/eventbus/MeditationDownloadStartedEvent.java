/*
 * Wraps one meditation in a public field, storing the reference as given.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationDownloadStartedEvent {
    public Meditation meditation;

    public MeditationDownloadStartedEvent(Meditation meditation) {
        this.meditation = meditation;
    }
}
