/*
 * Plays a bundled audio resource, chosen by the subclass through getMediaResId, behind a circular
 * progress button and a countdown label. onViewCreated subscribes to the event bus, loads subclass
 * data, lets BaseFragment bind views and run initViews, then wires the button, whose taps toggle
 * between starting and stopping playback. While audio plays, an AsyncTask ticks every 100 ms on a
 * background thread, sending percent done and elapsed time to the UI thread, and resets the button
 * once the count reaches the duration. mMediaPlayer is the state both threads share, and null
 * there means nothing is playing.
 */
package com.elviren.meditationstudio.fragments;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationPlayRequestedEvent;
import com.elviren.meditationstudio.utils.TimeUtils;
import com.elviren.meditationstudio.views.circularprogressfab.FabButton;
import com.meditationstudio.R;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class AboutPlayerFragment extends BaseFragment {

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.number_of_meditations)
    TextView mNumberOfMeditations;
    @BindView(R.id.playback_control)
    FabButton mPlaybackControl;
    @BindView(R.id.playback_timer)
    TextView mPlaybackTimer;
    @BindView(R.id.backdrop)
    ImageView mBackgroundImage;

    /**
     * Ticker for the current run; null when none runs, and nulled by stopMediaDescriptionPlayback
     * right after it cancels the task.
     */
    protected AudioDescriptionProgressTask mProgressTask;
    /**
     * Set only by startMediaDescriptionPlayback and cleared only by stopMediaDescriptionPlayback;
     * after a run ends on its own it stays non-null but is no longer playing.
     */
    protected MediaPlayer mMediaPlayer;
    protected String mThemeColor;

    /**
     * Holds the event-bus subscription made in onViewCreated so onDestroyView can end it.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    abstract void initViews();

    @Override
    public void onViewCreated(View view, Bundle savedState) {

        mCompositeSubscription = new CompositeSubscription();

        mCompositeSubscription.add(
                EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // A play request from elsewhere stops this description if it is currently
                        // playing; otherwise the event is ignored.
                        if (event instanceof MeditationPlayRequestedEvent) {
                            if (AboutPlayerFragment.this.isMediaDescriptionPlaying()) {
                                AboutPlayerFragment.this.stopMediaDescriptionPlayback();
                            }
                        }
                    }
                })
        );

        // initData runs before super.onViewCreated, so views are not bound yet and must not be
        // touched there; initPlayerControls runs after, because it needs mPlaybackControl and
        // mPlaybackTimer bound.
        initData();
        super.onViewCreated(view, savedState);
        initPlayerControls();
    }

    @Override
    public void onDestroyView () {
        // Ends the subscription with the view, so later play requests no longer reach this
        // fragment.
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    abstract void initData();
    protected abstract int getMediaResId();

    protected void initPlayerControls () {

        mPlaybackControl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudioDescription();
                    }
                }
        );

        int color = getPlaybackControlColor();
        mPlaybackControl.setColor(color);
        mPlaybackControl.setRingColor(color);
        mPlaybackControl.setCircleAlpha(255);

        // A throwaway player is created only to read the duration for the initial timer text, then
        // released at once; playback later builds its own player.
        MediaPlayer p = MediaPlayer.create(getActivity(), getMediaResId());
        mPlaybackTimer.setText(TimeUtils.timeTextStringFromDuration(p.getDuration()));
        p.release();
    }

    protected int getPlaybackControlColor () {
        return 0xFFFFFF;
    }

    protected void playAudioDescription() {

        // Acts as a toggle: a tap while playing stops and resets, any other tap starts again from
        // the beginning.
        if (isMediaDescriptionPlaying()) {
            stopMediaDescriptionPlayback();
        } else {
            startMediaDescriptionPlayback();
        }
    }

    protected boolean isMediaDescriptionPlaying() {
        return (mMediaPlayer != null && mMediaPlayer.isPlaying());
    }

    protected void startMediaDescriptionPlayback() {
        // A new player is created on every start. The timer resets to the full duration and then
        // counts down. A player kept from a run that ended on its own is stopped and released first.
        stopMediaDescriptionPlayback();
        mMediaPlayer = MediaPlayer.create(getActivity(), getMediaResId());
        mPlaybackTimer.setText(TimeUtils.timeTextStringFromDuration(mMediaPlayer.getDuration()));
        mMediaPlayer.start();

        mPlaybackControl.setIcon(getStopIcon(), getStopIcon());

        // A fresh task is built for each run, since an AsyncTask instance can be executed only
        // once.
        mProgressTask = new AudioDescriptionProgressTask();
        mProgressTask.execute();
    }

    protected Drawable getPlayIcon () {
        return getResources().getDrawable(R.drawable.ic_play_arrow_white_24dp);
    }

    protected Drawable getStopIcon () {
        return getResources().getDrawable(R.drawable.ic_stop_white_24dp);
    }

    protected void stopMediaDescriptionPlayback() {
        // The timer is reset to the full length before the player is released, because the
        // duration can be read only while the player exists.
        if (mPlaybackTimer != null && mMediaPlayer != null) {
            mPlaybackTimer.setText(TimeUtils.timeTextStringFromDuration(mMediaPlayer.getDuration()));
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mProgressTask != null) {
            // onPostExecute is called directly before cancel, so isCancelled is still false and
            // the button gets its play icon and full ring. mMediaPlayer is already null here, so
            // the timer branch and onMediaComplete are skipped; that hook fires only when a run
            // reaches its end. cancel(true) then interrupts the sleeping thread, which finds the
            // field null and returns.
            mProgressTask.onPostExecute(null);
            mProgressTask.cancel(true);
            mProgressTask = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops before super.onDestroy, where BaseFragment unbinds the views, so the timer and
        // button are still set when they are reset.
        stopMediaDescriptionPlayback();
        super.onDestroy();
    }

    /**
     * Hook called from the task's onPostExecute when a run reaches its end with the player still
     * set; empty by default.
     */
    protected void onMediaComplete () {

    }

    /**
     * Each progress update carries percent done in values[0] and elapsed milliseconds in
     * values[1].
     */
    protected class AudioDescriptionProgressTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // nothing
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            super.onProgressUpdate(values);

            // The player may have been stopped after this update was queued.
            if (mMediaPlayer == null) {
                return;
            }

            mPlaybackControl.setProgress(values[0]);

            int totalMillis = mMediaPlayer.getDuration();
            // Example: a 60000 ms track with 15000 ms elapsed shows 45000 ms left.
            int timeLeft = totalMillis - values[1];

            mPlaybackTimer.setText(TimeUtils.timeTextStringFromDuration(timeLeft));
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Elapsed time is counted in ticks, not read from the player, so it can drift from the
            // real position when sleeps run long.
            float timeElapsedInMillis = 0;
            float progressIntervalInMillis = 100;
            // The field is read once into player per check, because the UI thread may clear it.
            MediaPlayer player;

            // With a 1000 ms track, updates go out for 0, 100, ..., 900 ms; after the tenth,
            // elapsed reaches 1000, the loop ends and onPostExecute runs.
            while ((player = mMediaPlayer) != null && timeElapsedInMillis < player.getDuration()) {

                try {
                    // cancel(true) interrupts this sleep; the exception is swallowed and the
                    // following read of mMediaPlayer decides whether to stop.
                    Thread.sleep((long)progressIntervalInMillis);
                } catch (InterruptedException e) {
                    // do nothing
                }

                try {
                    // Re-read after the sleep, since stopMediaDescriptionPlayback may have cleared
                    // the field meanwhile.
                    player = mMediaPlayer;
                    if (player != null) {
                        int percentageElapsed = TimeUtils.durationsInMillisToPercentageDone(timeElapsedInMillis, player.getDuration());
                        publishProgress(percentageElapsed, (int) timeElapsedInMillis);
                        timeElapsedInMillis += progressIntervalInMillis;
                    } else {
                        return null;
                    }
                } catch (IllegalStateException e) {
                    // Covers getDuration on a player that the UI thread released between the read
                    // and the call.
                    return null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A cancelled task leaves the button alone; stopMediaDescriptionPlayback has already
            // reset it by calling this method itself.
            if (isCancelled()) {
                return;
            }

            if (mPlaybackControl != null) {
                mPlaybackControl.setIcon(getPlayIcon(), getPlayIcon());
                mPlaybackControl.setProgress(100);
            }

            // Only a natural end reaches here with a player still set: the timer goes back to the
            // full length and the subclass hook runs.
            if (mPlaybackTimer != null && mMediaPlayer != null) {
                mPlaybackTimer.setText(TimeUtils.timeTextStringFromDuration(mMediaPlayer.getDuration()));

                onMediaComplete();
            }

        }
    }
}
