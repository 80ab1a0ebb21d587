/*
 * Keeps a media-style notification in step with MeditationAudioService's media session.
 * startNotification registers for the session's callbacks and posts the notification. Each
 * metadata or playback-state change then rebuilds it, using the session's title, subtitle and
 * icon, or the service's current meditation when there is no metadata. While playing, the service
 * is held in the foreground; when paused it leaves the foreground but keeps the notification. A
 * stopped or empty state calls stopNotification, which unregisters and removes it. Buttons are
 * immutable broadcasts of media key events to MediaButtonReceiver, which hands them to the
 * session.
 */
package com.elviren.meditationstudio.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Meditation;
import com.meditationstudio.R;

/**
 * Media-style playback notification of MeditationAudioService. It follows the session's metadata
 * and playback state; its buttons send media keys through MediaButtonReceiver to the session.
 */
public class MediaNotificationManager extends MediaControllerCompat.Callback {

    /**
     * MeditationAudioService cancels this id when playback stops.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * On Android O and later, posts go to this channel, which the constructor creates.
     */
    private static final String CHANNEL_ID = "meditation_playback";

    private final MeditationAudioService mService;
    private final MediaControllerCompat mController;
    private final NotificationManagerCompat mNotificationManager;
    /**
     * Guards registerCallback and unregisterCallback so repeated start or stop calls never
     * register twice or unregister when not registered.
     */
    private boolean mStarted;

    public MediaNotificationManager(MeditationAudioService service) throws RemoteException {
        mService = service;
        // Reads state and metadata through the service's session token. The constructor throws
        // RemoteException if the controller cannot be built.
        mController = new MediaControllerCompat(service, service.getSessionToken());
        mNotificationManager = NotificationManagerCompat.from(service);
        // Channels exist only from Android O. IMPORTANCE_LOW posts the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.notification_channel_playback), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * Shows the notification and keeps the service in the foreground while playing.
     */
    public void startNotification() {
        if (!mStarted) {
            mController.registerCallback(this);
            mStarted = true;
        }
        // Posts right away from the current state instead of waiting for the next callback. If the
        // state is null, nothing is posted.
        update(mController.getPlaybackState());
    }

    public void stopNotification() {
        if (mStarted) {
            mController.unregisterCallback(this);
            mStarted = false;
        }
        // stopForeground(true) removes a foreground notification. cancel also clears one left
        // behind after a pause dropped the foreground.
        mService.stopForeground(true);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // STOPPED or NONE removes everything. A null state goes to update, which ignores it.
        if (state != null && (state.getState() == PlaybackStateCompat.STATE_STOPPED
                || state.getState() == PlaybackStateCompat.STATE_NONE)) {
            stopNotification();
        } else {
            update(state);
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // New metadata carries no state, so the current state is fetched to rebuild the
        // notification.
        update(mController.getPlaybackState());
    }

    private void update(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        CharSequence title;
        CharSequence text;
        Bitmap icon = null;
        // Prefers the session's metadata, because it also carries the icon bitmap.
        MediaMetadataCompat metadata = mController.getMetadata();
        if (metadata != null) {
            MediaDescriptionCompat description = metadata.getDescription();
            title = description.getTitle();
            text = description.getSubtitle();
            icon = description.getIconBitmap();
        } else {
            // A controller that cannot read the session's metadata (as under Robolectric) falls
            // back to the meditation the service plays.
            Meditation meditation = mService.getCurrentMeditation();
            if (meditation == null) {
                return;
            }
            // This fallback has no icon, so the large icon stays null.
            title = meditation.getFormattedName();
            text = MSDatabaseHelper.getInstance().getTeacherById(meditation.getTeacher()).getFullName();
        }
        // Any state other than STATE_PLAYING, such as paused or buffering, counts as not playing
        // here.
        boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        Notification notification = buildNotification(title, text, icon, playing);
        // Media keys start the service as a foreground service, so each update calls
        // startForeground. A paused notification leaves the foreground and may be swiped away.
        mService.startForeground(NOTIFICATION_ID, notification);
        if (!playing) {
            // false keeps the notification on screen while releasing the foreground.
            mService.stopForeground(false);
        }
    }

    private Notification buildNotification(CharSequence title, CharSequence text, Bitmap icon, boolean playing) {
        // Only one button is shown, and it is the reverse of the current state: pause while
        // playing, play otherwise.
        NotificationCompat.Action playPause = playing
                ? new NotificationCompat.Action(R.drawable.ic_pause_white_24dp,
                        mService.getString(R.string.notification_pause), mediaButtonIntent(PlaybackStateCompat.ACTION_PAUSE))
                : new NotificationCompat.Action(R.drawable.ic_play_arrow_white_24dp,
                        mService.getString(R.string.notification_play), mediaButtonIntent(PlaybackStateCompat.ACTION_PLAY));
        // The same stop broadcast serves the cancel button and swipe-away.
        PendingIntent stopIntent = mediaButtonIntent(PlaybackStateCompat.ACTION_STOP);

        // Compact view index 0 refers to the only added action, play/pause. setOnlyAlertOnce keeps
        // the frequent rebuilds from alerting again.
        return new NotificationCompat.Builder(mService, CHANNEL_ID)
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(mService.getSessionToken())
                        .setShowActionsInCompactView(0)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(stopIntent))
                .addAction(playPause)
                .setSmallIcon(R.drawable.ic_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(icon)
                .setContentIntent(contentIntent())
                .setDeleteIntent(stopIntent)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }

    /**
     * The intent MediaButtonReceiver.buildMediaButtonPendingIntent makes, but immutable.
     */
    private PendingIntent mediaButtonIntent(long action) {
        // Turns the playback action into its media key code, such as ACTION_PAUSE into the pause
        // key.
        int keyCode = PlaybackStateCompat.toKeyCode(action);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(new ComponentName(mService, MediaButtonReceiver.class));
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key code doubles as the request code. PendingIntent matching ignores extras, so
        // without a distinct code, play, pause and stop would share one intent.
        return PendingIntent.getBroadcast(mService, keyCode, intent, immutableFlag());
    }

    /**
     * Brings the app's task to the front, as the launcher does.
     */
    private PendingIntent contentIntent() {
        // Can be null when the package has no launch activity; then the notification has no
        // content intent.
        Intent intent = mService.getPackageManager().getLaunchIntentForPackage(mService.getPackageName());
        return intent == null ? null : PendingIntent.getActivity(mService, 0, intent, immutableFlag());
    }

    private static int immutableFlag() {
        // FLAG_IMMUTABLE exists only from Android M; older releases get no flag.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
