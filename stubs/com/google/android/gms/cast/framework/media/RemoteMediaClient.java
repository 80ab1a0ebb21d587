// Stand-in for Google Play services (play-services-cast-framework): the stand-in device keeps the
// media it is asked to load and reports a media session at once.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * This stub ignores autoplay and playPosition and runs the callbacks at once on the caller's
     * thread; the SDK loads asynchronously and returns a PendingResult.
     */
    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        this.mediaInfo = mediaInfo;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onMetadataUpdated();
            callback.onStatusUpdated();
        }
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }

        public void onQueueStatusUpdated() {
        }

        public void onPreloadStatusUpdated() {
        }

        public void onSendingRemoteMediaRequest() {
        }

        public void onAdBreakStatusUpdated() {
        }
    }
}
