/*
 * Pairs a meditation with an integer progress value, both final and fixed at construction, exposed
 * only through getters, and neither checked for null or range.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class CastRequestEvent {

    private final Meditation currentMeditation;
    private final int currentProgress;

    public CastRequestEvent(final Meditation meditation, final int progress) {
        currentMeditation = meditation;
        currentProgress = progress;
    }

    public Meditation getCurrentMeditation() {
        return currentMeditation;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }
}
