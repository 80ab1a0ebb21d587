/*
 * Holds a meditation and a meditation type string in public fields that the constructor sets and
 * any receiver can still overwrite.
 */
package com.elviren.meditationstudio.eventbus;

import com.elviren.meditationstudio.models.Meditation;

public class AttemptMeditationDownloadEvent {
    public Meditation meditation;
    public String meditationType;

    public AttemptMeditationDownloadEvent (Meditation meditation, String meditationType) {
        this.meditation = meditation;
        this.meditationType = meditationType;
    }
}
