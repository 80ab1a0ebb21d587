/*
 * Player commands go through syncedCommand, which starts one thread per target player and blocks
 * the caller on a barrier; every public command targets only the current player. init creates the
 * current player and chains the next one right away, and the completion listener keeps that chain
 * going. leftVol and rightVol keep the last volume so newly created players match it, and
 * onDestroy releases whichever players exist.
 */
package com.elviren.meditationstudio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import timber.log.Timber;

/**
 * Plays a raw resource repeatedly by chaining two MediaPlayers: each player is set as the
 * next player of the current one, and on completion a new next player is created.
 */

public class LoopMediaPlayer {

    public static final String TAG = "LoopMediaPlayer";

    private Context mContext = null;
    private int mResId = 0;
    private int mCounter = 1;
    private MediaPlayer mCurrentPlayer = null;
    private MediaPlayer mNextPlayer = null;
    /**
     * Both channels start at 0.5 until setVolume changes them.
     */
    private float leftVol = 0.5f;
    private float rightVol = 0.5f;

    private LoopMediaPlayer(Context context, int resId) {
        mContext = context;
        mResId = resId;
        init();
    }

    public static LoopMediaPlayer create(Context context, int resId) {
        return new LoopMediaPlayer(context, resId);
    }

    private void init() {
        try {
            // The next player is chained only after this one exists, because createNextMediaPlayer
            // links from the current player.
            mCurrentPlayer = MediaPlayer.create(mContext, mResId);
            mCurrentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                }
            });
            createNextMediaPlayer();
        } catch (Resources.NotFoundException e) {
            Timber.d("Resource Not Found Exception in LoopMediaPlayer");
        }
    }

    public void start() {
        try {
            syncedCommand(PlayerCommandService.SyncedCommand.PLAY, mCurrentPlayer);
        } catch (IllegalStateException e){
            Timber.e(e, "Unable to start background player");
            // After a failed start the players are rebuilt but not started, so another start()
            // call is needed.
            init();
        }
    }

    public void pause() {
        try {
            syncedCommand(PlayerCommandService.SyncedCommand.PAUSE, mCurrentPlayer);
        } catch (IllegalStateException e){
            Timber.e(e, "Loop players aren't ready");
        }
    }

    public void stop() {
        syncedCommand(PlayerCommandService.SyncedCommand.STOP, mCurrentPlayer);
    }

    public void onDestroy() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.release();
        }
        if (mNextPlayer != null) {
            mNextPlayer.release();
        }
    }


    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // The finished player is released before the next one takes over, and a fresh next
            // player is chained onto the promoted one, which keeps the loop going.
            mediaPlayer.release();
            mCurrentPlayer = mNextPlayer;
            createNextMediaPlayer();
        }
    };

    private void createNextMediaPlayer() {
        mNextPlayer = MediaPlayer.create(mContext, mResId);

        // The completion listener is set again on each new current player, since a listener
        // belongs to one MediaPlayer.
        mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
        mCurrentPlayer.setOnCompletionListener(onCompletionListener);
        mNextPlayer.setVolume(leftVol, rightVol);
    }

    private void syncedCommand(PlayerCommandService.SyncedCommand command, MediaPlayer... players) {
        // One party per player plus the calling thread: with one player, await returns only after
        // two arrivals.
        CyclicBarrier barrier = new CyclicBarrier(players.length + 1);

        for (MediaPlayer player : players) {
            new Thread(new PlayerCommandService(barrier, player, command)).start();
        }

        try {
            barrier.await();
        } catch (BrokenBarrierException | InterruptedException e) {
            Timber.e(e, "MediaManagerFragment::syncedCommand ERROR > " + e.getMessage());
        }
    }

    /**
     * Both players are set, and the level is kept for the players made later, so each handoff at
     * completion plays at the same level.
     */
    public void setVolume(float left, float right) {
        leftVol = left;
        rightVol = right;
        try {
            if (mCurrentPlayer != null) {
                mCurrentPlayer.setVolume(left, right);
            }
            if (mNextPlayer != null) {
                mNextPlayer.setVolume(left, right);
            }
        } catch (IllegalStateException e) {
            Timber.e(e, "Loop players volume can't be set");
        }
    }
}
