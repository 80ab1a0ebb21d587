/*
 * Wraps one meditation in a public, mutable field; the constructor stores the reference without
 * any check.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationDownloadCompleteEvent {
    public Meditation meditation;

    public MeditationDownloadCompleteEvent(Meditation meditation) {
        this.meditation = meditation;
    }
}
