package com.elviren.meditationstudio.eventbus;

/**
 * Playback position and length of the playing meditation, both in milliseconds.
 */
public class PlayerProgressUpdateEvent {

    private final int currentPosition;
    private final int duration;

    public PlayerProgressUpdateEvent(final int currentPosition, final int duration) {
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDuration() {
        return duration;
    }
}
