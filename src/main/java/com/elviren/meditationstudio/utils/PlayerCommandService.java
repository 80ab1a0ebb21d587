/*
 * Waits on a shared CyclicBarrier, then applies one play, pause or stop command to its
 * MediaPlayer. Several of these tasks on separate threads can share one barrier so their players
 * change state together. Player state errors are logged, not thrown.
 */
package com.elviren.meditationstudio.utils;

import android.media.MediaPlayer;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import timber.log.Timber;

public class PlayerCommandService implements Runnable {

    private final CyclicBarrier commandBarrier;
    private final MediaPlayer player;
    private SyncedCommand command;

    public PlayerCommandService(CyclicBarrier commandBarrier, MediaPlayer player, SyncedCommand command) {
        this.commandBarrier = commandBarrier;
        this.player = player;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            // Blocks until every party of the barrier arrives. If the thread is interrupted or the
            // barrier is broken, that is logged and the command still runs, just without the
            // synchronisation.
            commandBarrier.await();
        } catch (InterruptedException | BrokenBarrierException e) {
            Timber.e(e, "SyncedCommandService ignored error");
        }

        switch (command) {

            case PLAY:
                try {
                    player.start();
                } catch (IllegalStateException e) {
                    Timber.e(e, "Error starting player");
                }
                break;
            case PAUSE:
                try {
                    player.pause();
                } catch (IllegalStateException e) {
                    Timber.e(e, "Error pausing player");
                }
                break;
            case STOP:
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    Timber.e(e, "Error stopping player");
                }
                break;
        }

    }

    public enum SyncedCommand {
        PLAY, PAUSE, STOP
    }
}
