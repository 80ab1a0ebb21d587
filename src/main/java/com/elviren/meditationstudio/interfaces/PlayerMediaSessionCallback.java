/*
 * Playback callback contract: progress updates, play, pause and stop, previewing or updating a
 * background sound, and setting a mixer percentage.
 */
package com.elviren.meditationstudio.interfaces;

import com.elviren.meditationstudio.models.BackgroundSound;

public interface PlayerMediaSessionCallback {
    void progressUpdated(int progress);

    void pauseMedia();

    void playMedia();

    void stopMedia();

    void previewBackgroundSound(BackgroundSound sound);

    void updateMixerPercentage(int percentage);

    void updateBackgroundSound();
}
