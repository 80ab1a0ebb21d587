/*
 * Plays one meditation: it binds a MediaBrowserCompat to MeditationAudioService and drives
 * playback through the resulting media controller, using transport controls for play, pause, seek
 * and stop and custom commands for the background sound and mixer level. Progress, duration,
 * completion and cast requests arrive on the app EventBus and are forwarded to PlayerFragment,
 * which calls back through PlayerMediaSessionCallback. A 500 ms ticker counts seconds played while
 * mCurrentState is 0, and once half the meditation has passed mIsHalfDone gates everything that
 * treats the session as done: the review or share dialog, the Google Fit record in onPause, and
 * the database, logbook and course-download work in onDestroy. Google Fit is set up through
 * FitManager according to the stored Fit state, and the user is asked on start while that state is
 * undefined.
 */
package com.elviren.meditationstudio.activities;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.CastRequestEvent;
import com.elviren.meditationstudio.eventbus.CourseDownloadingEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MediaCompleteEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadPendingEvent;
import com.elviren.meditationstudio.eventbus.MeditationDurationUpdateEvent;
import com.elviren.meditationstudio.eventbus.MeditationUpdateEvent;
import com.elviren.meditationstudio.eventbus.PlayerProgressUpdateEvent;
import com.elviren.meditationstudio.fragments.PlayerFragment;
import com.elviren.meditationstudio.interfaces.PlayerMediaSessionCallback;
import com.elviren.meditationstudio.models.BackgroundSound;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.services.MeditationAudioService;
import com.elviren.meditationstudio.services.MediaNotificationManager;
import com.elviren.meditationstudio.services.MeditationDownloadService;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.elviren.meditationstudio.utils.FitManager;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.elviren.meditationstudio.utils.MeditationClickUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.meditationstudio.R;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class PlayerActivity extends BaseActivity implements PlayerMediaSessionCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

  /**
   * Key under which buildIntent stores the Parcels-wrapped meditation and initData reads it back;
   * the whole extras bundle is also passed to the media browser as its root hints.
   */
  public static final String EXTRA_MEDITATION = "extra_meditation";
  // 0 = playing, 1 = paused
  public int mCurrentState = 0;
  /**
   * EventBus subscription opened in onCreate and released first thing in onDestroy.
   */
  private Subscription mSubscription;
  /**
   * Reloaded from the database in initData and updateBackgroundSound, and swapped for the event's
   * copy when a duration update changes the duration.
   */
  private Meditation mCurrentMeditation;
  private MediaBrowserCompat mMediaBrowserCompat;
  /**
   * Null until the media browser connects; onDestroy unregisters the callback only when it was
   * set.
   */
  private MediaControllerCompat mMediaControllerCompat;
  private PlayerFragment mPlayerFragment;
  /**
   * Created in onStart when Fit is enabled, or when the user accepts the Fit dialog; otherwise it
   * stays null.
   */
  private FitManager fitManager;
  /**
   * Set while a Google sign-in resolution is on screen so a second connection failure does not
   * launch another one; cleared in onActivityResult.
   */
  private boolean authInProgress = false;
  /**
   * The 500 ms ticker from playMedia; kept so it is started only once and can be stopped on
   * completion or destroy.
   */
  private Subscription progressWatcher;
  /**
   * Playback seconds counted in 0.5 steps, only while the state is playing; this is the length
   * handed to FitManager.
   */
  private float mSecondsPassed = 0;
  /**
   * Becomes true once mSecondsPassed reaches half of the meditation's duration, and is never
   * reset.
   */
  private boolean mIsHalfDone = false;
  /**
   * Makes the Fit onConnected callback push the background sound only on its first call.
   */
  private boolean hasUpdatedBackgroundSound = false;

  public static Intent buildIntent(Context context, Meditation meditation) {
    Intent intent = new Intent(context, PlayerActivity.class);
    intent.putExtra(EXTRA_MEDITATION, Parcels.wrap(meditation));
    return intent;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_player;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen on for as long as the player is open.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // No scheduler is set, so each handler runs on the thread that publishes the event; for that
    // reason the cast branch explicitly posts its work to the UI thread.
    mSubscription = EventBus.getInstance().getEvents()
      .subscribe(new Action1<Object>() {
        @Override
        public void call(final Object event) {
          if (event instanceof MediaCompleteEvent) {
            // Stops the ticker so mSecondsPassed does not keep growing after the media has ended.
            if (progressWatcher != null && !progressWatcher.isUnsubscribed()) {
              progressWatcher.unsubscribe();
            }
            mPlayerFragment.completeProgress();
            // The review dialog takes precedence over the share dialog, both require the half-done
            // flag, and with neither the player simply closes; each dialog finishes the activity
            // itself.
            if (mIsHalfDone && shouldShowAppReviewDialog()) {
              showAppReviewDialog();
            } else if (mIsHalfDone && GlobalSettings.getInstance().shouldShareSocial()) {
              showShareDialog();
            } else {
              finish();
            }
          } else if (event instanceof MeditationDurationUpdateEvent) {
            Meditation updatedMeditation = ((MeditationDurationUpdateEvent) event).getMeditation();
            // Swapping in the event's meditation means the half-done test in the ticker uses the
            // new duration from then on.
            if (mCurrentMeditation.duration != updatedMeditation.duration) {
              Timber.d("Updating meditation for new Duration");
              mCurrentMeditation = updatedMeditation;
            }
          } else if (event instanceof PlayerProgressUpdateEvent) {
            PlayerProgressUpdateEvent playerProgressUpdateEvent = (PlayerProgressUpdateEvent) event;
            mPlayerFragment.setDuration(playerProgressUpdateEvent.getDuration());
            mPlayerFragment.setProgress(playerProgressUpdateEvent.getCurrentPosition());
            // The position is in milliseconds and the timer takes whole seconds, so 61500 becomes
            // 61.
            mPlayerFragment.updateTimer(playerProgressUpdateEvent.getCurrentPosition() / 1000);
          } else if (event instanceof CastRequestEvent) {
            final CastRequestEvent castRequestEvent = (CastRequestEvent) event;
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // Hands the meditation and its current progress to the cast path, then closes the
                // local player.
                MeditationClickUtil.castMeditation(PlayerActivity.this, castRequestEvent.getCurrentMeditation(), castRequestEvent.getCurrentProgress());
                finish();
              }
            });

          }
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          Timber.e(throwable, "Unable to handle event");
        }
      });
  }

  /**
   * autoDismiss is off, so every button callback dismisses the dialog and finishes the activity
   * itself. The neutral and positive buttons mark the rating dialog as done for good; the negative
   * button does not, so the dialog can return after a later completion.
   */
  private void showAppReviewDialog() {
    new MaterialDialog.Builder(this)
      .title(R.string.review_dialog_title)
      .content(R.string.review_dialog_content)
      .autoDismiss(false)
      .positiveText(R.string.review_dialog_positive_text)
      .negativeText(R.string.review_dialog_negative_text)
      .neutralText(R.string.review_dialog_neutral_text)
      .onNeutral(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          GlobalSettings.getInstance().setUserDoneWithRatingDialog(true);
          dialog.dismiss();
          finish();
        }
      })
      .onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          GlobalSettings.getInstance().setUserDoneWithRatingDialog(true);
          final Intent intent = new Intent(Intent.ACTION_VIEW);
          final String playStoreUri = getString(R.string.review_dialog_play_store_link);
          intent.setData(Uri.parse(playStoreUri));
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException anfe) {
            Timber.d(anfe, "Market not found");
          }
          dialog.dismiss();
          finish();
        }
      })
      .onNegative(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          dialog.dismiss();
          finish();
        }
      })
      .cancelable(false)
      .show();
  }

  /**
   * Returns true only if the rating dialog was never settled, at least 4 meditations were
   * completed, and the app was first installed 3 or more days ago. For example, 4 completions and
   * an install 5 days ago give true, while 3 completions give false. The count is incremented in
   * onDestroy, which runs after the completion event, so the session just finished is not yet
   * included.
   */
  private boolean shouldShowAppReviewDialog() {
    if (GlobalSettings.getInstance().isUserDoneWithRatingDialog()) {
      return false;
    }

    if (GlobalSettings.getInstance().getCompletedMeditationCount() >= 4) {
      PackageInfo packageInfo;
      try {
        // A failed lookup of this package name is logged and falls through to false.
        packageInfo = getPackageManager().getPackageInfo("com.meditationstudio", 0);
        long firstInstallTime = packageInfo.firstInstallTime;
        // TimeUnit.DAYS.toMillis(3) is 259,200,000 ms.
        if (System.currentTimeMillis() - firstInstallTime >= TimeUnit.DAYS.toMillis(3)) {
          return true;
        }
      } catch (PackageManager.NameNotFoundException e) {
        Timber.e(e, "Unable to get package info");
      }
    }
    return false;
  }

  /**
   * Picks a share text from the collection name, or from the course name when the meditation
   * belongs to a course, then offers to share it as plain text.
   */
  private void showShareDialog() {
    String tmpCollectionName = null;
    String tmpShareMessage = null;

    if (!isCourse()) {
      try {
        tmpCollectionName = MSDatabaseHelper.getInstance().getCollectionById(mCurrentMeditation.getCollectionId()).getName();
      } catch (IllegalStateException | IllegalArgumentException e) {
        String message = "Unable to find meditation in collectionMap " + (mCurrentMeditation != null
          ? mCurrentMeditation.unique_id + " " + mCurrentMeditation.name
          : "null");
        Timber.e(e, message);
        if (Fabric.isInitialized()) {
          Crashlytics.log(message);
          Crashlytics.logException(e);
        }
      }

      // Matching is case-insensitive, so a collection named "stress" gets the same text as
      // "Stress".
      if ("Stress".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_stress);
      } else if ("Sleep".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_sleep);
      } else if ("Anxiety".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_anxiety);
      } else if ("Pain".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_pain);
      } else if ("Happiness".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_happiness);
      } else if ("Performance".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_performance);
      } else if ("Confidence".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_confidence);
      } else if ("Compassion".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_compassion);
      } else if ("Quick Breaks".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_quick_breaks);
      } else if ("Zen".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_zen);
      } else if ("For Veterans".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_for_veterans);
      } else if ("Relationships".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_relationships);
      } else if ("Long Breaks".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_long_breaks);
      } else if ("First Responders".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_first_responders);
      } else if ("Kids".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_kids);
      } else if ("Moms".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_collection_moms);
      }
    } else {
      // Unlike the collection branch, this course lookup has no try/catch around it.
      tmpCollectionName = MSDatabaseHelper.getInstance().getCourseByUId(mCurrentMeditation.getCourseId()).getName();
      if ("Meditation Essentials".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_course_meditation_essentials);
      } else if ("Uncovering Happiness".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_course_uncovering_happiness);
      } else if ("Changing Habits".equalsIgnoreCase(tmpCollectionName)) {
        tmpShareMessage = getResources().getString(R.string.sharing_message_course_changing_habits);
      }
    }

    // The default text applies when no collection or course name was found or none matched.
    if (tmpShareMessage == null) {
      tmpShareMessage = getString(R.string.sharing_message_default);
    }

    // The callback below can capture only a final local, so the chosen text is copied here.
    final String shareMessage = tmpShareMessage;

    new MaterialDialog.Builder(this)
      .title("Feeling social?")
      .content("You did it! Want to share with your peeps?")
      .positiveText("Share")
      .negativeText("Cancel")
      .onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          dialog.dismiss();
          // Sends the text directly through ACTION_SEND, with a fixed subject, and closes the
          // player right after starting it.
          Intent sharingIntent = new Intent(Intent.ACTION_SEND);
          sharingIntent.setType("text/plain");
          sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Meditation Studio");
          sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
          startActivity(sharingIntent);
          finish();
        }
      })
      .onNegative(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          dialog.dismiss();
          finish();
        }
      })
      .cancelable(false)
      .show();
  }

  /**
   * Looks up the next session of the current course and does nothing if there is none or if a
   * course-type meditation with the same unique id (case-insensitive) is already stored. Otherwise
   * it marks the session pending, publishes pending and course-downloading events so other screens
   * can update, and starts MeditationDownloadService with the meditation and the type "COURSE".
   */
  private void downloadNextCourse() {
    Meditation nextMeditation = MSDatabaseHelper.getInstance().getNextCourseSessionMeditation(mCurrentMeditation);
    if (nextMeditation != null) {
      List<Meditation> allMeditations = MSDatabaseHelper.getInstance().getAllMeditationsFromStudioByType("COURSE");
      for (Meditation meditation : allMeditations) {
        if (nextMeditation.getUnique_id().equalsIgnoreCase(meditation.getUnique_id())) {
          // next meditation has been downloaded previously
          return;
        }
      }

      nextMeditation.setDownloadState(Meditation.STATE_DOWNLOAD_PENDING);
      EventBus.getInstance().publishEvent(new MeditationDownloadPendingEvent(nextMeditation));
      EventBus.getInstance().publishEvent(new CourseDownloadingEvent());

      Intent downloadIntent = new Intent(this, MeditationDownloadService.class);
      downloadIntent.putExtra("extra_meditation", Parcels.wrap(nextMeditation));
      downloadIntent.putExtra("extra_meditation_type", "COURSE");
      startService(downloadIntent);
    }
  }

  private boolean isCourse() {
    // A meditation belongs to a course exactly when its course id is non-empty; an empty or null
    // id means a collection meditation.
    return !TextUtils.isEmpty(mCurrentMeditation.getCourseId());
  }

  @Override
  protected void initData() {
    super.initData();
    mCurrentMeditation = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_MEDITATION));
    // Refetch the row from the database in case it is out of date
    mCurrentMeditation = MSDatabaseHelper.getInstance().getMeditationById(mCurrentMeditation.getUnique_id());

    // Connecting is asynchronous: playback is set up only in the connection callback's
    // onConnected.
    mMediaBrowserCompat = new MediaBrowserCompat(this, new ComponentName(this, MeditationAudioService.class), mMediaBrowserCompatConnectionCallback, getIntent().getExtras());
    mMediaBrowserCompat.connect();
  }

  @Override
  void initViews() {
    // The fragment calls back into this activity through PlayerMediaSessionCallback for play,
    // pause, seek and sound changes.
    mPlayerFragment = PlayerFragment.getInstance();
    mPlayerFragment.setPlayerMediaSessionCallback(this);
    getFragmentManager().beginTransaction().replace(R.id.fragment_container, mPlayerFragment).commit();
  }

  public void requestGoogleFit() {
    // Marks the player as paused while the Fit question is on screen, so the ticker does not count
    // time.
    mCurrentState = 1;
    new MaterialDialog.Builder(this)
      .content(R.string.google_fit_request)
      .positiveText("Yes")
      .negativeText("No")
      .onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          // onStart, onResume and recordMeditationSession treat this state as Fit enabled; a refusal
          // is recorded as disabled, and onStart asks again only while the state is undefined.
          GlobalSettings.getInstance().setGoogleFitState(GlobalSettings.GOOGLE_FIT_ENABLED);
          // This activity serves as the context and as both Google API connection listeners, so
          // connection results arrive in onConnected and onConnectionFailed below.
          fitManager = new FitManager(PlayerActivity.this, PlayerActivity.this, PlayerActivity.this);
          dialog.dismiss();
        }
      })
      .onNegative(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          GlobalSettings.getInstance().setGoogleFitState(GlobalSettings.GOOGLE_FIT_DISABLED);
          dialog.dismiss();
        }
      }).show();
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    // White toolbar with no elevation (Lollipop and up), an empty title, and a close icon tinted
    // with the meditation's color.
    mToolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mToolbar.setElevation(0);
    }
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(DrawableHelper.tintDrawableResourceByColor(this, R.drawable.ic_close_white_24dp, getIconColor()));
    }
  }

  @Override
  public int getIconColor() {
    String color = mCurrentMeditation.getColor();
    return Color.parseColor(TextUtils.isEmpty(color) ? getResources().getString(R.color.default_background_sound_color) : color);
  }

  /**
   * Only onConnected does any work; failure and suspension just call the superclass.
   */
  private MediaBrowserCompat.ConnectionCallback mMediaBrowserCompatConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
    @Override
    public void onConnectionFailed() {
      super.onConnectionFailed();
    }

    @Override
    public void onConnectionSuspended() {
      super.onConnectionSuspended();
    }

    @Override
    public void onConnected() {
      super.onConnected();
      try {
        // Builds a controller from the service's session token and installs it as the activity's
        // controller, which is what getMediaController(this) returns for getTransportControls,
        // pauseMedia, stopMedia and the sound commands.
        mMediaControllerCompat = new MediaControllerCompat(PlayerActivity.this, mMediaBrowserCompat.getSessionToken());
        mMediaControllerCompat.registerCallback(mMediaControllerCompatCallback);
        MediaControllerCompat.setMediaController(PlayerActivity.this, mMediaControllerCompat);
        Bundle extras = new Bundle();
        // The background sound id is passed as an extra with playFromMediaId so the service can
        // start the meditation and its background sound together.
        extras.putInt("extra_background_sound_id", mCurrentMeditation.getBackgroundSound());
        if (getTransportControls() != null) {
          getTransportControls().playFromMediaId(mCurrentMeditation.getUnique_id(), extras);
        }
        // The controller is installed by now, so updateMixerPercentage does not return early and
        // sends the stored mixer level to the service.
        updateMixerPercentage(mCurrentMeditation.getMixerPercentage());

        // Playback starts on its own only once the Fit question has been answered; while it is
        // still unanswered (undefined) the player waits paused.
        if (GlobalSettings.getInstance().getGoogleFitState() != GlobalSettings.GOOGLE_FIT_UNDEFINED) {
          mPlayerFragment.setPlayerState(0);
          playMedia();
        } else {
          mPlayerFragment.setPlayerState(1);
        }

      } catch (RemoteException e) {
        // Without a controller nothing can be played, so the failure is logged and reported, and
        // the player closes.
        if (Fabric.isInitialized()) {
          Crashlytics.log("Unable to start media controller");
          Crashlytics.logException(e);
        }
        Timber.e(e, "Unable to start media controller");
        finish();
      }
    }
  };

  /**
   * Writes a Fit session of mSecondsPassed seconds, but only when Fit is enabled, which is also
   * when onStart creates fitManager.
   */
  private void recordMeditationSession() {
    if (GlobalSettings.getInstance().getGoogleFitState() == GlobalSettings.GOOGLE_FIT_ENABLED) {
      fitManager.insertMeditation(this, mCurrentMeditation, mSecondsPassed);
    }
  }

  @Override
  public void playMedia() {
    if (getTransportControls() != null) {
      getTransportControls().play();
    }
    // The meditation's duration is in seconds and the fragment takes milliseconds, so 600 becomes
    // 600000.
    mPlayerFragment.setDuration(mCurrentMeditation.getDuration() * 1000);

    // Track progress
    if (progressWatcher == null || progressWatcher.isUnsubscribed()) {
      // The ticker is created only when none is running, so repeated play calls never count time
      // twice.
      progressWatcher = Observable.interval(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Long>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            Timber.e(e, "Error in progressWatcher");
          }

          @Override
          public void onNext(Long aLong) {
            if (mCurrentState == 0) {
              mSecondsPassed += 0.5; // time interval is half second
              // For a 600-second meditation, the flag is set on the tick that brings
              // mSecondsPassed to 300, which is after 600 playing ticks.
              if (!mIsHalfDone && mSecondsPassed >= mCurrentMeditation.getDuration() / 2) {
                mIsHalfDone = true;
              }
            }
          }
        });
    }
    // Marks the state as playing right away, before the service reports a state change.
    mCurrentState = 0;
  }

  private MediaControllerCompat.Callback mMediaControllerCompatCallback = new MediaControllerCompat.Callback() {

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      super.onPlaybackStateChanged(state);
      // Only paused and playing change mCurrentState; any other playback state keeps the previous
      // value, which is then shown again in the fragment.
      switch (state.getState()) {
        case PlaybackStateCompat.STATE_PAUSED:
          mCurrentState = 1;
          break;
        case PlaybackStateCompat.STATE_PLAYING:
          mCurrentState = 0;
          break;
      }
      if (mPlayerFragment != null) {
        mPlayerFragment.setPlayerState(mCurrentState);
      }
    }

    @Override
    public void onSessionDestroyed() {
      super.onSessionDestroyed();
      // The end of the service's session is reported to the fragment as media completed.
      mPlayerFragment.mediaCompleted();
    }
  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case FitManager.REQUEST_OAUTH:
        authInProgress = false;
        if (resultCode == RESULT_OK) {
          GlobalSettings.getInstance().setGoogleFitState(GlobalSettings.GOOGLE_FIT_ENABLED);
          if (fitManager.isConnecting() || fitManager.isConnected()) {
            fitManager.insertTempGoogleFitSession(PlayerActivity.this, true, null);
          } else {
            fitManager.connect();
          }
        } else if (resultCode == RESULT_CANCELED) {
          Integer errorCode = FitManager.extractErrorFromActivityResult(data);
          if (errorCode != null) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            if (apiAvailability.isUserResolvableError(errorCode)) {
              fitManager.showErrorDialog(errorCode);
            }
          }
        }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Shows the saved state again when the screen returns, for example paused while the Fit dialog
    // is open.
    mPlayerFragment.setPlayerState(mCurrentState);
    // Reconnects Fit when it is enabled but the client is neither connected nor connecting.
    if (GlobalSettings.getInstance().getGoogleFitState() == GlobalSettings.GOOGLE_FIT_ENABLED
      && !fitManager.isConnected() && !fitManager.isConnecting()) {
      fitManager.connectActivity(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A new FitManager is built on every start while Fit is enabled; while the state is undefined
    // the user is asked instead.
    if (GlobalSettings.getInstance().getGoogleFitState() == GlobalSettings.GOOGLE_FIT_ENABLED) {
      fitManager = new FitManager(this, this, this);
    } else if (GlobalSettings.getInstance().getGoogleFitState() == GlobalSettings.GOOGLE_FIT_UNDEFINED) {
      requestGoogleFit();
    }
  }

  @Override
  protected void onStop() {
    // fitManager is null when Fit was never enabled, so it is stopped only when it exists.
    if (null != fitManager) {
      fitManager.stop();
    }
    super.onStop();
  }

  @Override
  public void pauseMedia() {
    MediaControllerCompat mediaControllerCompat = MediaControllerCompat.getMediaController(this);
    PlaybackStateCompat currentState = mediaControllerCompat.getPlaybackState();
    if (currentState != null) {
      if (currentState.getState() == PlaybackStateCompat.STATE_PLAYING && getTransportControls() != null) {
        getTransportControls().pause();
      }
    }
  }

  @Override
  public void stopMedia() {
    MediaControllerCompat controller = MediaControllerCompat.getMediaController(PlayerActivity.this);
    if (controller != null) {
      MediaControllerCompat.TransportControls controls = controller.getTransportControls();
      if (controls != null) {
        controls.stop();
      }
    }
  }

  @Override
  public void progressUpdated(int progress) {
    // Seeks to the value the fragment reports, passed on unchanged.
    if (getTransportControls() != null) {
      getTransportControls().seekTo(progress);
    }
  }

  @Nullable
  private MediaControllerCompat.TransportControls getTransportControls() {
    MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
    if (controller != null && controller.getTransportControls() != null) {
      return controller.getTransportControls();
    }
    return null;
  }

  @Override
  public void updateBackgroundSound() {
    mCurrentMeditation = MSDatabaseHelper.getInstance().getMeditationById(mCurrentMeditation.getUnique_id());
    Bundle bundle = new Bundle();
    MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
    if (controller != null) {
      bundle.putInt("extra_background_sound_id", mCurrentMeditation.getBackgroundSound());
      controller.sendCommand("command_new_background_sound", bundle, null);
      bundle.putInt("extra_mixer_percentage", mCurrentMeditation.getMixerPercentage());
      controller.sendCommand("command_mixer_percentage", bundle, null);
      invalidateOptionsMenu();
    }
  }

  @Override
  public void previewBackgroundSound(BackgroundSound backgroundSound) {
    Bundle bundle = new Bundle();
    bundle.putInt("extra_background_sound_id", backgroundSound.getUnique_id());
    bundle.putBoolean("extra_background_sound_is_preview", true);
    MediaControllerCompat.getMediaController(this).sendCommand("command_new_background_sound", bundle, null);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The home button shows a close icon, so it closes the player.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    // Records to Fit only when the activity is really finishing after reaching halfway, not when
    // it is merely backgrounded or recreated.
    if (isFinishing() && mIsHalfDone) {
      recordMeditationSession();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Tear-down order: stop event delivery, stop playback, unregister from and disconnect the
    // media session, then stop the ticker.
    mSubscription.unsubscribe();
    stopMedia();
    if (mMediaControllerCompat != null) {
      mMediaControllerCompat.unregisterCallback(mMediaControllerCompatCallback);
    }
    mMediaBrowserCompat.disconnect();

    if (progressWatcher != null && !progressWatcher.isUnsubscribed()) {
      progressWatcher.unsubscribe();
    }

    // Halfway counts as completion: the meditation is marked completed in memory and in the
    // database, logged in the logbook, announced to other screens, and added to the completion
    // count; the playback notification is then removed.
    if (mIsHalfDone) {
      mCurrentMeditation.setDownloadState(Meditation.STATE_MEDITATION_PLAYBACK_COMPLETED);
      MSDatabaseHelper.getInstance().updateMeditationState(mCurrentMeditation, Meditation.STATE_MEDITATION_PLAYBACK_COMPLETED);
      MSDatabaseHelper.getInstance().insertLogbookEntry(mCurrentMeditation.getUnique_id());
      EventBus.getInstance().publishEvent(new MeditationUpdateEvent(mCurrentMeditation));
      GlobalSettings.getInstance().incrementCompletedMeditationCount();

      NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
      notificationManagerCompat.cancel(MediaNotificationManager.NOTIFICATION_ID);

      if (isCourse()) {
        // For course sessions, the download modal appears while the user has not seen it yet, and
        // the next session is downloaded when the setting allows it.
        if (!GlobalSettings.getInstance().hasUserSeenCourseDownloadModal()) {
          String title = MSDatabaseHelper.getInstance().getCourseTitleForMeditation(mCurrentMeditation);
          startActivity(CourseDownloadModalActivity.createIntent(this, title, mCurrentMeditation.getColor()));
        }
        if (GlobalSettings.getInstance().shouldDownloadNextCourse()) {
          downloadNextCourse();
        }
      }
    } else {
      finish();
    }
    super.onDestroy();
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult result) {
    // Starts at most one sign-in resolution at a time; its result comes back to onActivityResult
    // under FitManager.REQUEST_OAUTH.
    if (!authInProgress) {
      try {
        authInProgress = true;
        // This request code is the one handled in onActivityResult, which clears authInProgress.
        result.startResolutionForResult(this, FitManager.REQUEST_OAUTH);
      } catch (IntentSender.SendIntentException e) {
        if (result.getErrorMessage() != null) {
          Timber.e(e, "Connection failed: %s", result.getErrorMessage());
        } else {
          Timber.e(e, "Connection failed");
        }
      }
    }
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    if (GlobalSettings.getInstance().getGoogleFitState() == GlobalSettings.GOOGLE_FIT_ENABLED) {
      fitManager.insertTempGoogleFitSession(this, false, null);
    }
    // Only update the background sound on the first connection
    if (!hasUpdatedBackgroundSound) {
      updateBackgroundSound();
      hasUpdatedBackgroundSound = true;
    }
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // NO-OP
  }

  @Override
  public void updateMixerPercentage(int mixerPercentage) {
    // Before the media browser connects the new value is dropped entirely: it is stored neither on
    // the meditation nor in the fragment.
    if (MediaControllerCompat.getMediaController(this) == null) {
      return;
    }
    // Keeps the meditation, the fragment's control and the service in line with the same level.
    mCurrentMeditation.setMixerPercentage(mixerPercentage);
    mPlayerFragment.setMixerPercentage(mixerPercentage);
    Bundle bundle = new Bundle();
    bundle.putInt("extra_mixer_percentage", mCurrentMeditation.getMixerPercentage());
    MediaControllerCompat.getMediaController(this).sendCommand("command_mixer_percentage", bundle, null);
  }

  public void fadeOutToolbar() {
    // Fades the toolbar to transparent over one second and hides it once the fade ends; a
    // cancelled fade leaves it visible at partial alpha.
    mToolbar.animate()
      .setDuration(1000)
      .alpha(0f)
      .setListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (mToolbar != null) {
            mToolbar.setVisibility(View.INVISIBLE);
          }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
  }

  public void fadeInToolbar() {
    // Shows the toolbar as soon as the fade starts and brings it to full opacity over one second;
    // setting this listener replaces the one from a fade-out still running.
    mToolbar.animate()
      .setDuration(1000)
      .alpha(1f)
      .setListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          mToolbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
  }
}
