/*
 * Wraps one meditation in a public, mutable field; the constructor stores the reference as given.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationDownloadProgressEvent {
    public Meditation meditation;

    public MeditationDownloadProgressEvent(Meditation meditation) {
        this.meditation = meditation;
    }
}
