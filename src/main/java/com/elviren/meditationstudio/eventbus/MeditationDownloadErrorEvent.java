/*
 * Wraps one meditation in a public field, stored as given, null included.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class MeditationDownloadErrorEvent {
    public Meditation meditation;

    public MeditationDownloadErrorEvent(Meditation meditation) {
        this.meditation = meditation;
    }
}
