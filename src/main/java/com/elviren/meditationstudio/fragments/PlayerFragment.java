/*
 * Runs the meditation player screen. It loads the chosen meditation from the launching intent and
 * the database, then shows its progress on a circular seek bar, a timer, and a mixer seek bar for
 * the background sound level. Play, pause, seek and mixer changes go to a
 * PlayerMediaSessionCallback set by the host, and the host pushes playback state back in through
 * updateProgress, updateTimer, setDuration, setPlayerState and mediaCompleted. A self-reposting
 * FadeAwayTask fades the controls and toolbar out when PlayerActivity's mCurrentState is 0 and no
 * picker dialog is open. Touches, seeks and button presses restart its countdown, and tapping the
 * cover brings the controls back.
 */
package com.elviren.meditationstudio.fragments;

import android.animation.Animator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elviren.meditationstudio.activities.PlayerActivity;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.CastRequestEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDurationUpdateEvent;
import com.elviren.meditationstudio.eventbus.MeditationUpdateEvent;
import com.elviren.meditationstudio.interfaces.PlayerMediaSessionCallback;
import com.elviren.meditationstudio.models.BackgroundSound;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.utils.CastUtils;
import com.elviren.meditationstudio.utils.PlayServicesUtil;
import com.elviren.meditationstudio.utils.TimeUtils;
import com.elviren.meditationstudio.views.BackgroundSoundPickerView;
import com.elviren.meditationstudio.views.BackgroundSoundView;
import com.elviren.meditationstudio.views.MixerSeekbarBackgroundDrawable;
import com.elviren.meditationstudio.views.player.CircularSeekBar;
import com.elviren.meditationstudio.views.player.ThemeableMediaRouteActionProvider;
import com.google.android.gms.cast.framework.Session;
import com.meditationstudio.R;

import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

public class PlayerFragment extends BaseFragment implements CircularSeekBar.OnCircularSeekBarChangeListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * 5000 ms, used both as the first delay after initViews and as the period between FadeAwayTask
     * runs.
     */
    private static final long FADE_AWAY_TIME = TimeUnit.SECONDS.toMillis(5);

    @BindView(R.id.circular_seek_bar)
    CircularSeekBar mCircularSeekbar;
    @BindView(R.id.mixer_container)
    RelativeLayout mMixerContainer;
    @BindView(R.id.background_sound_image)
    ImageView mBackgroundSoundImage;
    @BindView(R.id.mixer_seekbar_container)
    LinearLayout mMixerSeekBarContainer;
    @BindView(R.id.mixer_seekbar)
    AppCompatSeekBar mMixerSeekbar;
    @BindView(R.id.teacher_image)
    ImageView mTeacherImage;
    @BindView(R.id.timer_text)
    TextView mTimerText;
    @BindView(R.id.faded_away_cover)
    View mFadedAwayCover;

    /**
     * Loaded from the database in initViews and replaced by duration events; its background sound
     * and mixer percentage are written back when the user changes them.
     */
    private Meditation mCurrentMeditation;
    private PlayerMediaSessionCallback mCallback;
    private Subscription mSubscription;
    /**
     * One instance is reused, so removeCallbacks in resetFadeAwayTask and onDestroyView can cancel
     * the pending run before anything is reposted.
     */
    private Runnable mFadeAwayTask;
    /**
     * Kept so FadeAwayTask can skip hiding the controls while the sound picker is on screen.
     */
    private MaterialDialog pickerDialog;
    /**
     * Set by hidePlayerControls and cleared by showPlayerControls; it stops FadeAwayTask from
     * hiding twice and tells showUiIfFragmentVisible whether there is anything to restore.
     */
    private boolean isHidingPlayerControls = false;

    public static PlayerFragment getInstance() {
        return new PlayerFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription is stored so onPause can unsubscribe it, which limits event handling to
        // the resumed period. Events of other types are ignored, and the meditation is only
        // replaced when the duration differs.
        mSubscription = EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof MeditationDurationUpdateEvent) {
                    Meditation meditation = ((MeditationDurationUpdateEvent) event).getMeditation();
                    if (mCurrentMeditation.duration != meditation.duration) {
                        Timber.d("Updating meditation for new Duration");
                        mCurrentMeditation = meditation;

                    }
                }
            }
        });
        // Brings the controls back on resume if they were faded out before the pause.
        showUiIfFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSubscription.unsubscribe();
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_player;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_player;
    }

    @Override
    void initViews() {
        // The intent extra only supplies the unique id; the meditation is then reloaded so the
        // stored background sound and mixer percentage are used.
        mCurrentMeditation = Parcels.unwrap(getActivity().getIntent().getParcelableExtra("extra_meditation"));
        mCurrentMeditation = MSDatabaseHelper.getInstance().getMeditationById(mCurrentMeditation.getUnique_id());

        mCircularSeekbar.setOnSeekBarChangeListener(this);
        String color = mCurrentMeditation.getColor();
        // A null or empty color falls back to a fixed hex color, which is then used for the ring,
        // the seek bar bitmap and the timer text.
        if (TextUtils.isEmpty(color)) {
            color = "#18aca2";
        }
        mCircularSeekbar.setCircleProgressColor(Color.parseColor(color));
        mCircularSeekbar.setBitmapColor(color);

        mMixerSeekbar.setProgressDrawable(new MixerSeekbarBackgroundDrawable(getActivity()));
        mMixerSeekbar.setProgress(mCurrentMeditation.getMixerPercentage());
        mMixerSeekbar.setThumb(getResources().getDrawable(R.drawable.mixer_seekbar_thumb));
        // Attached after the first setProgress, so loading the stored value does not write it
        // straight back through onProgressChanged.
        mMixerSeekbar.setOnSeekBarChangeListener(this);

        if (mCurrentMeditation.getBackgroundSound() != 0) {
            mMixerSeekbar.setProgress(mCurrentMeditation.getMixerPercentage());
        }

        mTimerText.setTextColor(Color.parseColor(color));
        Teacher teacherById = MSDatabaseHelper.getInstance().getTeacherById(mCurrentMeditation.getTeacher());
        // The teacher drawable is looked up by its asset name at runtime rather than by a compiled
        // resource id.
        mTeacherImage.setImageResource(getActivity().getResources().getIdentifier(teacherById.getTeacherSmallImageAssetname(), "drawable", getActivity().getPackageName()));

        // The cover is only visible while the controls are hidden, so a tap on it restores them.
        mFadedAwayCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayerControls();
            }
        });
        // Returning false leaves the touch to normal handling; the listener only restarts the fade
        // countdown.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                resetFadeAwayTask();
                return false;
            }
        };
        getView().setOnTouchListener(touchListener);
        mMixerSeekbar.setOnTouchListener(touchListener);
        mFadeAwayTask = new FadeAwayTask();
        getView().postDelayed(mFadeAwayTask, FADE_AWAY_TIME);
    }

    /**
     * A null callback is ignored, so once a callback is set it cannot be cleared through this
     * method.
     */
    public void setPlayerMediaSessionCallback(PlayerMediaSessionCallback cb) {
        if (cb != null) {
            mCallback = cb;
        }
    }

    /**
     * Empties the ring and sets state 1, the same state that onButtonPressed maps to pauseMedia.
     */
    public void mediaCompleted() {
        if (mCircularSeekbar != null) {
            mCircularSeekbar.setProgress(0);
            mCircularSeekbar.setState(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_player_sound) {
            // The picker opens with the current background sound selected, and each tap previews
            // that sound through the callback without saving it.
            final BackgroundSoundPickerView backgroundSoundPickerView = new BackgroundSoundPickerView(getActivity(), mCurrentMeditation.getBackgroundSound(), new BackgroundSoundView.ItemSelectedListener() {
                @Override
                public void itemSelected(BackgroundSound sound) {
                    if (mCallback != null) {
                        mCallback.previewBackgroundSound(sound);
                    }
                }
            });
            pickerDialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.background_sounds)
                    .customView(backgroundSoundPickerView.getView(), true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // On OK, only a sound id that differs from the current one is stored.
                            // It is set on the meditation, saved to the database, published as a
                            // MeditationUpdateEvent and passed on to the callback.
                            final int unique_id = backgroundSoundPickerView.getSelectedItem().getUnique_id();
                            if (unique_id != mCurrentMeditation.getBackgroundSound()) {
                                mCurrentMeditation.setBackgroundSound(unique_id);
                                MSDatabaseHelper.getInstance().updateMeditationBackgroundSound(mCurrentMeditation, unique_id);
                                EventBus.getInstance().publishEvent(new MeditationUpdateEvent(mCurrentMeditation));
                                if (mCallback != null) {
                                    mCallback.updateBackgroundSound();
                                }
                            }
                        }
                    }).positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .show();
            // Runs on both OK and cancel. It releases the picker view, calls updateBackgroundSound
            // again even when nothing was saved after a preview, and restarts the fade countdown.
            pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (backgroundSoundPickerView != null) {
                        backgroundSoundPickerView.destroy();
                    }
                    if (mCallback != null) {
                        mCallback.updateBackgroundSound();
                    }
                    resetFadeAwayTask();
                }
            });
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu can be built before initViews has loaded the meditation, and the background
        // sound icon needs it.
        if (mCurrentMeditation == null) {
            return;
        }
        MenuItem item = menu.findItem(R.id.menu_item_player_sound);
        // A background sound id of 0 is treated as none: the plain icon is shown and the mixer is
        // hidden. Any other id shows the selected icon, that sound's image and the mixer.
        if (mCurrentMeditation.getBackgroundSound() != 0) {
            item.setIcon(R.drawable.icon_sound_selected);
            BackgroundSound backgroundSound = BackgroundSound.byId(mCurrentMeditation.getBackgroundSound());
            mBackgroundSoundImage.setImageResource(backgroundSound.getIconRes());
            showMixer();
        } else {
            item.setIcon(R.drawable.icon_sound);
            hideMixer();
        }

        // The cast button is only tinted when the host is a PlayerActivity and Play Services is
        // available.
        if (getActivity() instanceof PlayerActivity && PlayServicesUtil.isPlayServicesAvailable(getActivity(), false, false)) {
            MenuItem mediaButton = menu.findItem(R.id.media_route_menu_item);
            CastUtils.tintIcon(mediaButton, ((PlayerActivity) getActivity()).getIconColor());
        }
    }

    @Override
    protected ActionProvider getActionProvider() {
        return new ThemeableMediaRouteActionProvider(getActivity());
    }

    private void showMixer() {
        mMixerSeekBarContainer.setVisibility(View.VISIBLE);
        mBackgroundSoundImage.setVisibility(View.VISIBLE);
    }

    private void hideMixer() {
        mMixerSeekBarContainer.setVisibility(View.GONE);
        mBackgroundSoundImage.setVisibility(View.GONE);
    }

    public void updateProgress(int progress) {
        mCircularSeekbar.setProgress(progress);
    }

    /**
     * The null check covers calls that arrive after the views have been unbound.
     */
    public void updateTimer(int seconds) {
        if (mTimerText != null) {
            mTimerText.setText(TimeUtils.timeTextStringFromDurationSeconds(seconds));
        }
    }

    /**
     * The flag is cleared and the countdown restarted first, and the cover is removed so taps
     * reach the controls. The mixer and timer then fade to full opacity over one second, and the
     * play button and toolbar fade in.
     */
    private void showPlayerControls() {
        isHidingPlayerControls = false;
        resetFadeAwayTask();
        mFadedAwayCover.setVisibility(View.GONE);
        // Visibility is restored when the animation starts because hidePlayerControls leaves these
        // views INVISIBLE when its fade ends.
        mMixerContainer.animate().setDuration(1000).alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mMixerContainer.setVisibility(View.VISIBLE);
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

        mTimerText.animate().setDuration(1000).alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTimerText.setVisibility(View.VISIBLE);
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

        mCircularSeekbar.fadeButtonIn();

        ((PlayerActivity) getActivity()).fadeInToolbar();
    }

    /**
     * Can run from a posted runnable after the views are unbound, hence the null checks. It shows
     * the cover to catch the next tap, fades the mixer and timer to zero over one second and marks
     * them INVISIBLE at the end.
     */
    private void hidePlayerControls() {
        isHidingPlayerControls = true;

        if (mFadedAwayCover != null) {
            mFadedAwayCover.setVisibility(View.VISIBLE);
        }
        if (mMixerContainer != null) {
            mMixerContainer.animate().setDuration(1000).alpha(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked again because the binding may have been cleared during the
                    // one-second animation.
                    if (mMixerContainer != null) {
                        mMixerContainer.setVisibility(View.INVISIBLE);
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

        if (mTimerText != null) {
            mTimerText.animate().setDuration(1000).alpha(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mTimerText != null) {
                        mTimerText.setVisibility(View.INVISIBLE);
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

        if (mCircularSeekbar != null) {
            mCircularSeekbar.fadeButtonOut();
        }

        ((PlayerActivity) getActivity()).fadeOutToolbar();
    }

    @Override
    public void onCircularSeekbarProgressChanged(CircularSeekBar seekBar, int progress, boolean isFromUser) {
        resetFadeAwayTask();
        mCallback.progressUpdated(progress);
        if (isFromUser) {
            updateTimer(progress / 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {

    }

    /**
     * Removing the pending run before reposting restarts the full five-second countdown instead of
     * adding a second one. Without a view it does nothing.
     */
    private void resetFadeAwayTask() {
        View view = getView();
        if (view != null) {
            view.removeCallbacks(mFadeAwayTask);
            view.postDelayed(mFadeAwayTask, FADE_AWAY_TIME);
        }
    }

    public void setProgress(int progress) {
        if (mCircularSeekbar != null) {
            mCircularSeekbar.setProgressGraphic(progress);
        }
    }

    @Override
    public void onButtonPressed(int newState) {
        resetFadeAwayTask();
        if (newState == 1) {
            mCallback.pauseMedia();
        } else {
            mCallback.playMedia();
        }
    }

    /**
     * After a state change, the controls come back if they were hidden and the fragment is visible
     * to the user.
     */
    public void setPlayerState(int newState) {
        if (mCircularSeekbar != null) {
            mCircularSeekbar.setState(newState);
            showUiIfFragmentVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the self-reposting fade task while the view still exists.
        View view = getView();
        if (view != null) {
            view.removeCallbacks(mFadeAwayTask);
        }
        super.onDestroyView();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MSDatabaseHelper.getInstance().updateMeditationMixerPercentage(mCurrentMeditation, progress);
        if (mCallback != null) {
            mCallback.updateMixerPercentage(progress);
        }
    }

    /**
     * hidePlayerControls animates views, so it is posted to the UI thread; FadeAwayTask calls it
     * through here.
     */
    public void hidePlayerControlsFromUIThread() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hidePlayerControls();
            }
        });
    }

    /**
     * The max is only set when it differs from the current value.
     */
    public void setDuration(int max) {
        if (mCircularSeekbar.getMax() != max) {
            mCircularSeekbar.setMax(max);
        }
    }

    /**
     * Fills the ring completely by setting progress to the current max.
     */
    public void completeProgress() {
        mCircularSeekbar.setProgress(mCircularSeekbar.getMax());
    }

    public void setMixerPercentage(int mixerPercentage) {
        mMixerSeekbar.setProgress(mixerPercentage);
    }

    /**
     * Both conditions are needed: the fragment must be visible to the user, and there must be
     * hidden controls to restore.
     */
    private void showUiIfFragmentVisible() {
        if (getUserVisibleHint() && isHidingPlayerControls) {
            showPlayerControls();
            resetFadeAwayTask();
        }
    }

    /**
     * A periodic check that hides the controls only when the activity state is 0, the picker
     * dialog is absent or closed, and the controls are not already hidden. It reposts itself
     * whether or not it hid anything, so it keeps running until the view is gone or onDestroyView
     * removes it.
     */
    public class FadeAwayTask implements Runnable {

        @Override
        public void run() {
            // Returning here also ends the repost loop.
            if (getActivity() == null) {
                // fragment is no longer attached
                return;
            }

            if (((PlayerActivity) getActivity()).mCurrentState == 0) {
                if ((pickerDialog == null || !pickerDialog.isShowing()) && !isHidingPlayerControls) {
                    hidePlayerControlsFromUIThread();
                }
            }

            View view = getView();
            if (view != null) {
                view.postDelayed(this, FADE_AWAY_TIME);
            }
        }
    }

    @Override
    protected void onCastSessionStarted(Session castSession) {
        mCircularSeekbar.setState(1);
        onButtonPressed(1);
        if (getActivity() != null) {
            int currentProgress = 0;
            if (mCurrentMeditation != null) {
                currentProgress = mCircularSeekbar.getProgress();
                EventBus.getInstance().publishEvent(new CastRequestEvent(mCurrentMeditation, currentProgress));
            }
        }
    }
}
