/*
 * Runs meditation playback as a media browser service: a media session receives play, pause, stop,
 * seek, play-from-id and custom commands and drives a main MediaPlayer for the meditation file
 * plus an optional looping background-sound player. Play requests first obtain audio focus, then
 * start both players, show the notification and start a 100 ms progress ticker that publishes
 * position events on the app event bus. Focus loss and headphone-unplug broadcasts pause playback,
 * and completion publishes a completion event and tears the players down. The two players' volumes
 * are split by a mixer percentage so that they always add up to full volume.
 */
package com.elviren.meditationstudio.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MediaCompleteEvent;
import com.elviren.meditationstudio.eventbus.PlayerProgressUpdateEvent;
import com.elviren.meditationstudio.models.BackgroundSound;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.elviren.meditationstudio.utils.LoopMediaPlayer;
import com.elviren.meditationstudio.utils.PlayerCommandService;
import com.elviren.meditationstudio.utils.ScribbleImageUtil;
import com.meditationstudio.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class MeditationAudioService extends MediaBrowserServiceCompat implements MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

  /**
   * Custom session command names and their extras keys, sent by controllers through onCommand.
   */
  public static final String	COMMAND_NEW_BACKGROUND_SOUND	= "command_new_background_sound";
  public static final String	COMMAND_MIXER_PERCENTAGE	= "command_mixer_percentage";
  public static final String	EXTRA_BACKGROUND_SOUND_ID	= "extra_background_sound_id";
  public static final String	EXTRA_BACKGROUND_IS_PREVIEW	= "extra_background_sound_is_preview";
  public static final String	EXTRA_MIXER_PERCENTAGE		= "extra_mixer_percentage";

  private MediaSessionCompat	mMediaSessionCompat;
  private MediaNotificationManager mMediaNotificationManager ;
  /**
   * Share of volume, 0 to 100, given to the background sound; the meditation gets the remainder.
   */
  int	mixerPercentage;

  private MediaPlayer mMediaPlayer;
  private LoopMediaPlayer mBackgroundMediaPlayer;
  private Meditation mCurrentMeditation;
  private Subscription progressWatcher;
  /**
   * Set only when a transient focus loss paused playback, so that regaining focus resumes it.
   */
  private boolean mResumeOnFocusGain;

  /**
   * Session callbacks that controllers and media buttons reach, all funnelled into the playback
   * methods below.
   */
  private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
    @Override
    public void onPlay() {
      super.onPlay();
      // Without granted focus the play request is dropped and nothing starts.
      if(!successfullyRetrievedAudioFocus()) {
        return;
      }
      startMeditationPlayback();
    }

      @Override
      public void onPause() {
        super.onPause();
        pauseMeditationPlayback();
      }

      @Override
      public void onStop() {
        super.onStop();
        stopMeditationPlayback();
      }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
      super.onPlayFromMediaId(mediaId, extras);

      // Loads the downloaded file named after the media id from app-private storage, e.g. id "42"
      // opens "42.mp3".
      try {
        FileInputStream stream = openFileInput(mediaId + ".mp3");
        FileDescriptor fileDescriptor = stream.getFD();
        Timber.d("media filePath: %s", fileDescriptor);
        try {
          mMediaPlayer.setDataSource(fileDescriptor);
        } catch (IllegalStateException e){
          Timber.d("IllegalStateException in MeditationAudioService setDataSource");
          mMediaPlayer.release();
          initMediaPlayer();
          mMediaPlayer.setDataSource(fileDescriptor);
        }
        // The player keeps its own copy of the descriptor.
        stream.close();
        mCurrentMeditation = MSDatabaseHelper.getInstance().getMeditationById(mediaId);
        initMediaSessionMetadata();
      } catch(IOException e){
          Timber.d("onPlayFromMediaId MeditationAudioService IOException: %s", e.getMessage());
          Toast.makeText(MeditationAudioService.this.getApplicationContext(), "Error with downloaded file", Toast.LENGTH_SHORT).show();
        return;
      }

      try {
        // Synchronous prepare, so the player is ready to start by the time a later onPlay arrives.
        mMediaPlayer.prepare();
      } catch (IOException e) {
        Timber.e(e, "IOException on play");
      } catch (IllegalStateException e) {
        Timber.d("IllegalStateExeception calling prepare in MediaAudioService");
        if (isPlaying(mMediaPlayer)) {
            mMediaPlayer.stop();
        }
          mMediaPlayer.reset();
        mMediaPlayer.release();
        initMediaPlayer();
        onPlayFromMediaId(mediaId, extras);
        return;
      }

      // A background id of 0 or no extras keeps any existing background player; a non-zero id
      // replaces it with a new, unstarted one that startMeditationPlayback starts.
      if (extras != null && extras.getInt(EXTRA_BACKGROUND_SOUND_ID, 0) != 0) {
        BackgroundSound bgSound = BackgroundSound.byId(extras.getInt(EXTRA_BACKGROUND_SOUND_ID));

        if (mBackgroundMediaPlayer != null) {
          mBackgroundMediaPlayer.stop();
          mBackgroundMediaPlayer = null;
        }

        mBackgroundMediaPlayer = LoopMediaPlayer.create(getApplicationContext(),
            getResources().getIdentifier(bgSound.getTrackName(), "raw", getPackageName()));
      }
    }

    @Override
    public void onCommand(String command, Bundle extras, ResultReceiver cb) {
      super.onCommand(command, extras, cb);

      // Expects extras; id 0 removes the background sound, while any other id swaps in a new
      // looping player.
      if(COMMAND_NEW_BACKGROUND_SOUND.equalsIgnoreCase(command)) {
        if (extras.getInt(EXTRA_BACKGROUND_SOUND_ID, 0) == 0) {
          if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer = null;
          }
        } else {
          BackgroundSound bgSound = BackgroundSound.byId(extras.getInt(EXTRA_BACKGROUND_SOUND_ID));

          if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer = null;
          }

          mBackgroundMediaPlayer = LoopMediaPlayer.create(getApplicationContext(),
              getResources().getIdentifier(bgSound.getTrackName(), "raw", getPackageName()));

          // A new sound plays at once only if the meditation is playing or the caller asks for a
          // preview.
          if( isPlaying(mMediaPlayer) || extras.getBoolean(EXTRA_BACKGROUND_IS_PREVIEW) ) {
            mBackgroundMediaPlayer.start();
          }
        }
      } else if(COMMAND_MIXER_PERCENTAGE.equalsIgnoreCase(command)) {
        // Defaults to 50 when the extra is absent. Example: 30 gives the background 0.3 and the
        // meditation (100 - 30) / 100 = 0.7.
        mixerPercentage = extras.getInt(EXTRA_MIXER_PERCENTAGE, 50);

        if (mBackgroundMediaPlayer != null) {
          float vol = mixerPercentage / 100f;
          mBackgroundMediaPlayer.setVolume(vol, vol);
        }
        if (mMediaPlayer != null) {
          float vol = (100f - mixerPercentage) / 100f;
          try {
            mMediaPlayer.setVolume(vol, vol);
          } catch (IllegalStateException e) {
            Timber.e(e, "Unable to set media player volume");
          }
        }
      }
    }

    @Override
    public void onSeekTo(long pos){
      super.onSeekTo(pos);
        try {
            // Clamps a position past the end to the last millisecond, e.g. duration 600000 with
            // pos 700000 seeks to 599999.
            if (pos > mMediaPlayer.getDuration()) {
                pos = mMediaPlayer.getDuration() - 1;
            }
            mMediaPlayer.seekTo((int) pos);
        } catch (IllegalStateException e) {
            Timber.e(e, "Unable to seek");
        }
    }
  };

  /**
   * Fires on audio-becoming-noisy, such as headphones being unplugged, and pauses only if the
   * meditation is playing.
   */
  private BroadcastReceiver mNoisyReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        if(isPlaying( mMediaPlayer)){
          pauseMeditationPlayback();
        }
      } catch (IllegalStateException e) {
        Timber.e(e, "Unable to pause meditation from noisy receiver");
      }
    }
  };

  /**
   * The session must exist before a playback state is set, since setMediaPlaybackState writes to
   * it; metadata is skipped here because no meditation is loaded yet.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    initMediaPlayer();
    initMediaSession();
    setMediaPlaybackState(PlaybackStateCompat.STATE_NONE);
    initMediaSessionMetadata();
    initNoisyReceiver();
      try {
          mMediaNotificationManager = new MediaNotificationManager(this);
      } catch (RemoteException e) {
          throw new IllegalStateException("Could not create a MediaNotificationManager", e);
      }
  }

  private void initNoisyReceiver() {
    IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    registerReceiver(mNoisyReceiver, filter);
  }

  /**
   * Undoes onCreate: focus, notification, the receiver registered there, both players, the ticker
   * and the session.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    releaseAudioFocus();
    mMediaNotificationManager.stopNotification();
    unregisterReceiver(mNoisyReceiver);
    if (mBackgroundMediaPlayer != null) {
      mBackgroundMediaPlayer.onDestroy();
    }
    mMediaPlayer.release();
    if (progressWatcher != null) {
      progressWatcher.unsubscribe();
    }
    mMediaSessionCompat.release();
  }

  private void initMediaPlayer() {
    Timber.d("initMediaPlayer");
    mMediaPlayer = null;
    mMediaPlayer = new MediaPlayer();
    // Holds a partial wake lock while playing so the CPU keeps running with the screen off.
    mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

    // Audio attributes exist from Lollipop on; older devices use the music stream type instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AudioAttributes attr = new AudioAttributes.Builder()
          .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
          .setUsage(AudioAttributes.USAGE_MEDIA)
          .build();

      mMediaPlayer.setAudioAttributes(attr);
    } else {
      mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    mMediaPlayer.setOnPreparedListener(this);
    mMediaPlayer.setOnCompletionListener(this);
    mMediaPlayer.setOnErrorListener(this);

    // Matches the 50/50 split that the mixer command defaults to.
    mMediaPlayer.setVolume(0.5f, 0.5f);
  }


  private void showPlayingNotification() {
      mMediaNotificationManager.startNotification();
  }

  private void initMediaSession() {
    // Routes hardware media-button broadcasts to this session through the support library
    // receiver.
    ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
    mMediaSessionCompat = new MediaSessionCompat(getApplicationContext(), "Tag", mediaButtonReceiver, null);
    mMediaSessionCompat.setCallback(mMediaSessionCallback);
    mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

    Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
    mediaButtonIntent.setClass(this, MediaButtonReceiver.class);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
    mMediaSessionCompat.setMediaButtonReceiver(pendingIntent);

    // Publishes the session token so that connected browser clients can build controllers for this
    // session.
    setSessionToken(mMediaSessionCompat.getSessionToken());
  }

  /**
   * While playing, controllers are offered pause; otherwise play. The position is reported as
   * unknown, with speed 0.
   */
  private void setMediaPlaybackState(int state) {
    PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
    if (state == PlaybackStateCompat.STATE_PLAYING) {
      playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE);
    } else {
      playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);
    }
    playbackstateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0);
    mMediaSessionCompat.setPlaybackState(playbackstateBuilder.build());
  }

  /**
   * Fills lock-screen and notification metadata from the database; the teacher supplies the icon
   * and subtitle, and the meditation supplies the artwork and title, as track 1 of 1.
   */
  private void initMediaSessionMetadata() {
    if (mCurrentMeditation == null) {
      return;
    }

    Teacher teacher = MSDatabaseHelper.getInstance().getTeacherById(mCurrentMeditation.getTeacher());
    MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(getResources(),
        DrawableHelper.getDrawableIdForName(this, teacher.getTeacherLargeImageAssetName())));
    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, BitmapFactory.decodeResource(getResources(),
        getDrawableResForMeditation(mCurrentMeditation)));
    metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, BitmapFactory.decodeResource(getResources(),
        getDrawableResForMeditation(mCurrentMeditation)));
    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mCurrentMeditation.getFormattedName());
    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, teacher.getFullName());
    metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, 1L);
    metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, 1L);

    mMediaSessionCompat.setMetadata(metadataBuilder.build());
  }

  /**
   * Looks up the meditation image name with a "_lockscreen" suffix; a zero id means there is no
   * such drawable, and the app icon is used instead.
   */
  private int getDrawableResForMeditation(Meditation meditation) {
    int resId = DrawableHelper.getDrawableIdForName(this, ScribbleImageUtil.getImageForMeditation(meditation) + "_lockscreen");

    if (resId != 0) {
      return resId;
    }

    return R.drawable.ic_app_icon;
  }

  /**
   * Requests lasting focus on the music stream; this service receives later focus changes through
   * onAudioFocusChange.
   */
  private boolean successfullyRetrievedAudioFocus() {
    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    int result = audioManager.requestAudioFocus(this,
        AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN);

    return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
  }

  private void releaseAudioFocus() {
    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    audioManager.abandonAudioFocus(this);
  }

  /**
   * Called after audio focus is granted; the session is activated first so that media buttons and
   * the notification target it.
   */
  public void startMeditationPlayback() {
    mMediaSessionCompat.setActive(true);
    setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
    showPlayingNotification();
    syncedCommand(PlayerCommandService.SyncedCommand.PLAY, mMediaPlayer);
    if(mBackgroundMediaPlayer != null) {
      mBackgroundMediaPlayer.start();
    }

    // Only one ticker runs at a time, so repeated play calls do not stack subscriptions.
    if(progressWatcher == null || progressWatcher.isUnsubscribed()) {
      progressWatcher = Observable.interval(100, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
              // intentionally left empty
            }

            @Override
            public void onError(Throwable e) {
              Timber.e(e, "Error in progressWatcher");
            }

            @Override
            public void onNext(Long aLong) {
              // Ticks while paused publish nothing, because the player reports not playing.
              if(isPlaying(mMediaPlayer)) {
                EventBus.getInstance().publishEvent(new PlayerProgressUpdateEvent(
                    mMediaPlayer.getCurrentPosition(),
                    mMediaPlayer.getDuration()
                ));
              }
            }
          });
    }
  }

  /**
   * Leaves the ticker and notification running so that playback can resume from the same point.
   */
  public void pauseMeditationPlayback() {
    syncedCommand(PlayerCommandService.SyncedCommand.PAUSE, mMediaPlayer);
    if(mBackgroundMediaPlayer != null) {
      mBackgroundMediaPlayer.pause();
    }
    setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
  }

  public void stopMeditationPlayback() {
    syncedCommand(PlayerCommandService.SyncedCommand.STOP, mMediaPlayer);
    if(mBackgroundMediaPlayer != null) {
      mBackgroundMediaPlayer.stop();
    }

    // Removes the playback notification by its shared id before the session goes inactive.
    NotificationManagerCompat.from(this).cancel(MediaNotificationManager.NOTIFICATION_ID);
    setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
    mMediaSessionCompat.setActive(false);

    // Stop and onDestroy end the progress watcher, and the next start creates a new one.
    if(progressWatcher != null) {
      progressWatcher.unsubscribe();
    }
  }

  @Nullable
  public Meditation getCurrentMeditation() {
    return mCurrentMeditation;
  }

  /**
   * Only this app's own package gets a browse root; returning null refuses other clients.
   */
  @Nullable
  @Override
  public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
    if (TextUtils.equals(clientPackageName, getPackageName())) {
      return new BrowserRoot(getString(R.string.app_name), null);
    }
    return null;
  }

  @Override
  public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
    // Offers no browsable children; playback is started by media id instead.
    result.sendResult(null);
  }

  /**
   * Called when the meditation ends or, since onError returns false, after a player error; it
   * publishes completion, stops the background and releases the main player.
   */
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {

    EventBus.getInstance().publishEvent(new MediaCompleteEvent());
    if (mBackgroundMediaPlayer != null) {
      mBackgroundMediaPlayer.stop();
    }
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Timber.d("MediaAudioService onError: %s", what);
    // Returning false means the error is not handled, so MediaPlayer goes on to call onCompletion.
    return false;
  }

  /**
   * Stores the length in whole seconds by integer division, e.g. 605432 ms becomes 605.
   */
  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    Timber.d("MediaAudioService onPrepared");

    int duration = mediaPlayer.getDuration() / 1000;
    MSDatabaseHelper.getInstance().updateMeditationDuration(mCurrentMeditation, duration);
  }

  /**
   * Hands media-button intents delivered to the service over to the session callbacks.
   */
  @Override
  public int onStartCommand(Intent startIntent, int flags, int startId) {
    MediaButtonReceiver.handleIntent(mMediaSessionCompat, startIntent);
    return super.onStartCommand(startIntent, flags, startId);
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    // A loss pauses playback; focus regained after a transient loss resumes what that loss paused.
    // Every other focus change is ignored.
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        // resume playback
        if (mMediaPlayer != null && mResumeOnFocusGain) startMeditationPlayback();
        // Any gain clears the flag, so one transient loss resumes playback at most once.
        mResumeOnFocusGain = false;
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
      case AudioManager.AUDIOFOCUS_LOSS:
        try {
          if (isPlaying( mMediaPlayer)) {
            pauseMeditationPlayback();
            // A permanent loss leaves the flag false, so a later gain does not restart playback.
            mResumeOnFocusGain = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
          }
        } catch (IllegalStateException e) {
          Timber.e(e, "Unable to pause meditation from noisy receiver");
        }
        break;
    }

  }

  public static final String ACTION_CMD = "com.elviren.meditationstudio.ACTION_CMD";
  public static final String CMD_NAME = "CMD_NAME";
  public static final String CMD_PAUSE = "CMD_PAUSE";
  public static final String CMD_STOP_CASTING = "CMD_STOP_CASTING";
  public static final String EXTRA_CONNECTED_CAST = "com.example.android.uamp.CAST_NAME";

  /**
   * The barrier is sized for the calling thread plus one thread per player, e.g. 2 for a single
   * player, and await blocks the caller until that many parties arrive.
   */
  private void syncedCommand(PlayerCommandService.SyncedCommand command, MediaPlayer... players) {
    CyclicBarrier syncCmdBarrier = new CyclicBarrier(players.length + 1);
    for (MediaPlayer player : players) {
      Thread playerThread = new Thread(new PlayerCommandService(syncCmdBarrier, player, command));
      playerThread.start();
    }
    try {
      syncCmdBarrier.await();
    } catch (BrokenBarrierException | InterruptedException e) {
      Timber.e(e, "MediaManagerFragment::syncedCommand ERROR");
    }
  }

  /**
   * Treats a null player, or one in a state that cannot answer, as not playing, so callers never
   * need their own checks.
   */
  private boolean isPlaying(MediaPlayer player) {
    if(player != null) {
      try {
        return player.isPlaying();
      } catch (IllegalStateException e) {
        Timber.e(e, "Unable to check isPlaying");
        return false;
      }
    } else {
      return false;
    }
  }
}
