/*
 * Handles a tap on a meditation's action button by its download state. A meditation that is not
 * downloaded, errored or paused starts a download through the callback when a network is up; with
 * no network it publishes a connection-lost event instead. One that is downloading or pending asks
 * the callback to pause. A downloaded one asks the callback to play and publishes a play-requested
 * event, then either sends the audio to the current Cast session or opens the local player.
 * Casting builds Cast metadata from the meditation and its teacher, and skips reloading when the
 * receiver already holds the same title and artist.
 */
package com.elviren.meditationstudio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.elviren.meditationstudio.activities.ExpandedControlsActivity;
import com.elviren.meditationstudio.activities.PlayerActivity;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.InternetConnectionLostEvent;
import com.elviren.meditationstudio.eventbus.MeditationPlayRequestedEvent;
import com.elviren.meditationstudio.models.Meditation;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import timber.log.Timber;

public class MeditationClickUtil {
    /**
     * A state that matches none of the three branches leaves the tap with no effect.
     */
    public static void onFabClick(@NonNull Context context, @NonNull Meditation meditation, @NonNull FabClickCallback callback) {
        if (meditation.getDownloadState() == Meditation.STATE_NOT_DOWNLOADED ||
                meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_ERRORED ||
                meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_PAUSED) {
            if (isNetworkAvailable(context)) {
                callback.onDownloadRequest(meditation);
            } else {
                EventBus.getInstance().publishEvent(new InternetConnectionLostEvent());
            }
        } else if (meditation.getDownloadState() == Meditation.STATE_DOWNLOADING ||
                meditation.getDownloadState() == Meditation.STATE_DOWNLOAD_PENDING) {
            callback.onPauseRequest(meditation);
        } else if (meditation.isDownloaded()) {
            // Any RuntimeException from the callback, the Cast lookup or an activity start is
            // logged and swallowed. The play callback and event have already fired before routing,
            // so a failure after them leaves play requested but nothing started.
            try {
                callback.onPlayRequest(meditation);
                EventBus.getInstance().publishEvent(new MeditationPlayRequestedEvent());

                // Casting is chosen only when both the current session and its remote media client
                // are non-null; otherwise playback stays on the device.
                if (CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession() != null &&
                        CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null) {
                    castMeditation(context, meditation);
                } else {
                    context.startActivity(PlayerActivity.buildIntent(context, meditation));
                }
            } catch (RuntimeException e) {
                Timber.e(e, "could not start media session");
            }
        }
    }

    /**
     * Onfab casting always starts from the beginning of the track.
     */
    private static void castMeditation(@NonNull Context context, @NonNull Meditation meditation) {
        castMeditation(context, meditation, 0);
    }

    /**
     * Expects a current Cast session with a remote media client, which onFabClick checks before
     * calling; playPosition is in milliseconds.
     */
    public static void castMeditation(@NonNull Context context, @NonNull Meditation meditation, int playPosition) {
        final RemoteMediaClient remoteMediaClient = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        final String artist = MSDatabaseHelper.getInstance().getTeacherById(meditation.getTeacher()).getFullName();
        // If the receiver already has media with this artist (ignoring case) and this exact title,
        // only the controls screen is opened. The current playback is left running rather than
        // restarted.
        if (remoteMediaClient.getMediaInfo() != null &&
                remoteMediaClient.getMediaInfo().getMetadata() != null &&
                isExistingMedia(remoteMediaClient, meditation, artist)) {
            context.startActivity(new Intent(context, ExpandedControlsActivity.class));
            return;
        }

        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, meditation.getFormattedName());
        mediaMetadata.putString(MediaMetadata.KEY_ARTIST, artist);
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, artist);
        String cast_image = ScribbleImageUtil.getCollectionOrCourseCastingNameForMeditation(meditation);
        // The artwork URL is built from the course or collection casting name, which is
        // lower-cased with spaces removed, so a collection named "Quick Breaks" gives
        // "quickbreaks".
        String image_url = "https://s3.amazonaws.com/meditationstudio-android/casting/ms_" + cast_image + "_artwork_780x780.png";
        mediaMetadata.addImage(new WebImage(Uri.parse(image_url)));
        mediaMetadata.addImage(new WebImage(Uri.parse(image_url)));

        // Duration is held in seconds and Cast wants milliseconds, so a 600 s meditation is sent
        // as 600000 ms.
        MediaInfo mediaInfo = new MediaInfo.Builder("https:" + "//s3.amazonaws.com/meditationstudio-android/" +
                meditation.getTrack_audio_asset_name() + ".mp3")
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("audio/mp3").setMetadata(mediaMetadata)
                .setStreamDuration(meditation.getDuration() * 1000)
                .build();

        int position;
        // A resume position at or past the end restarts the track: with 600 s, 599999 is kept,
        // while 600000 becomes 0.
        if (playPosition < (meditation.getDuration() * 1000)) {
            position = playPosition;
        } else {
            position = 0;
        }

        // Registered before load so the first status update is not missed. Once the receiver
        // reports a media session, it opens the controls screen and unregisters itself, so later
        // updates do not launch the screen again.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                if (remoteMediaClient.hasMediaSession()) {
                    Intent intent = new Intent(context, ExpandedControlsActivity.class);
                    context.startActivity(intent);
                    remoteMediaClient.unregisterCallback(this);
                }
            }

            @Override
            public void onMetadataUpdated() {

            }

            @Override
            public void onQueueStatusUpdated() {

            }

            @Override
            public void onPreloadStatusUpdated() {

            }

            @Override
            public void onSendingRemoteMediaRequest() {

            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        });
        // Loads with autoplay on at the clamped position.
        remoteMediaClient.load(mediaInfo, true, position);
    }

    /**
     * A missing artist or title on the receiver makes the comparison false, since equals and
     * equalsIgnoreCase return false for null.
     */
    private static boolean isExistingMedia(RemoteMediaClient remoteMediaClient, Meditation meditation, String artist) {
        return artist.equalsIgnoreCase(remoteMediaClient.getMediaInfo().getMetadata()
                .getString(MediaMetadata.KEY_ARTIST)) &&
                meditation.getFormattedName()
                        .equals(remoteMediaClient.getMediaInfo().getMetadata()
                                .getString(MediaMetadata.KEY_TITLE));
    }

    /**
     * True only when there is an active network and it reports connected.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Lets the caller do the actual download, pause and play work, while this class decides which
     * of them a tap means.
     */
    public interface FabClickCallback {
        void onDownloadRequest(Meditation meditation);

        void onPauseRequest(Meditation meditation);

        void onPlayRequest(Meditation meditation);
    }
}
