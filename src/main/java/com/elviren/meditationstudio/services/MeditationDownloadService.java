/*
 * Downloads one meditation's mp3 over HTTPS into app-private storage on the IntentService worker
 * thread, recording its state in the database and publishing progress, completion and error events
 * on the app EventBus. Each intent goes through downloadMeditation, which subscribes to pause
 * events, opens the connection, reloads the meditation from the database and streams the file in
 * fixed-size chunks. The static mCurrentMeditation is shared between the pause subscriber and the
 * read loop, so a pause sets its state and the loop stops before its next write. An IOException
 * other than a malformed URL re-enters downloadMeditation through retryDownload with a higher
 * retry count, and errorOutOfDownload ends the download once that count passes the limit.
 */
package com.elviren.meditationstudio.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDownloadCompleteEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadErrorEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadPausedEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadProgressEvent;
import com.elviren.meditationstudio.models.Meditation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.parceler.Parcels;

import rx.Subscription;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * Handles download of a single individual meditation.
 */
public class MeditationDownloadService extends IntentService {

    /**
     * 30 seconds as 30000 milliseconds, used as both the connect and the read timeout.
     */
    public static final int DEFAULT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(30l);

    public static final String EXTRA_MEDITATION_TYPE = "extra_meditation_type";
    public static final String EXTRA_MEDITATION = "extra_meditation";
    /**
     * An absent extra reads as 0; retryDownload writes the incremented value back into the same
     * intent.
     */
    public static final String EXTRA_RETRY_COUNT = "extra_retry_count";

    /**
     * Static so that the anonymous subscriber and the read loop see the same object; it is
     * replaced at unwrap time and again when reloaded from the database.
     */
    private static Meditation mCurrentMeditation;
    /**
     * Each read pulls at most 5120 bytes, which also sets how often pause is checked.
     */
    private static final int BUFFER_SIZE_BYTES = 5120;

    private Subscription mSubscription;
    /**
     * Attempts with retry counts 0, 1 and 2 run, and count 3 errors out, so there are at most
     * three attempts.
     */
    private final int MAX_RETRY_COUNT = 2;

    public MeditationDownloadService() {
        super("MeditationDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.tag(this.getClass().getSimpleName());
        downloadMeditation(intent);
    }

    private void downloadMeditation(Intent intent) {
        mCurrentMeditation = Parcels.unwrap(intent.getParcelableExtra(EXTRA_MEDITATION));
        // This return comes before the subscription is created, so this call leaves nothing to
        // unsubscribe.
        if (mCurrentMeditation.getDownloadState() == Meditation.STATE_DOWNLOAD_PAUSED) {
            // The meditation has been paused before the download even started. Don't start.
            Timber.d("Meditation %s - %s has been paused", mCurrentMeditation.unique_id, mCurrentMeditation.name);
            return;
        }
        // A pause event for the current meditation sets its state to paused, which the read loop checks
        // before each write. The subscriber reads the static field on every event, so it still
        // matches after the field is reloaded from the database.
        mSubscription = EventBus.getInstance().getEvents()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof MeditationDownloadPausedEvent) {
                            if (((MeditationDownloadPausedEvent) event).meditation.equals(mCurrentMeditation)) {
                                // The state is set on the shared object, so the read loop sees it
                                // on its next iteration.
                                mCurrentMeditation.setDownloadState(Meditation.STATE_DOWNLOAD_PAUSED);
                                handlePauseEvent();
                            }
                        }
                    }
                });
        int retryCount = intent.getIntExtra(EXTRA_RETRY_COUNT, 0);
        Timber.d("Retry download %d for %s", retryCount, mCurrentMeditation.getFormattedName());
        // The check comes after subscribing so that errorOutOfDownload has a subscription to
        // release.
        if (retryCount > MAX_RETRY_COUNT) {
            errorOutOfDownload();
            return;
        }
        String url = "https://assets.example/tracks/" +
                mCurrentMeditation.getTrack_audio_asset_name() + ".mp3";
        String meditationType = intent.getStringExtra(EXTRA_MEDITATION_TYPE);

        URL downloadUrl;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpsURLConnection connection = null;
        try {
            Timber.d("Preparing download from %s", url);
            downloadUrl = new URL(url);
            connection = (HttpsURLConnection) downloadUrl.openConnection();
            connection.setConnectTimeout(DEFAULT_TIMEOUT);
            connection.setReadTimeout(DEFAULT_TIMEOUT);
            connection.connect();
            int totalFileSize = 0;
            // Stays 0 when the server sends no length; no progress is published then.
            if (connection.getContentLength() > -1) totalFileSize = connection.getContentLength();
            is = connection.getInputStream();

            // MODE_PRIVATE replaces any existing file, so every attempt, including a retry,
            // rewrites the file from its first byte.
            fos = openFileOutput(
                    mCurrentMeditation.unique_id + ".mp3", Context.MODE_PRIVATE);
            byte[] buffer = new byte[BUFFER_SIZE_BYTES];
            int bytesRead;
            double totalRead = 0d;

            // Check to see that meditation wasn't paused prior to download
            mCurrentMeditation = MSDatabaseHelper.getInstance().getMeditationById(mCurrentMeditation.unique_id);
            // The database state can be paused even when the intent's copy was not; the finally
            // block still closes the streams and the connection on this return.
            if (mCurrentMeditation.downloadState == Meditation.STATE_DOWNLOAD_PAUSED) {
                handlePauseEvent();
                return;
            } else {
                // The state is kept in both memory and the database so that later reloads agree
                // with the running download.
                mCurrentMeditation.setDownloadState(Meditation.STATE_DOWNLOADING);
                MSDatabaseHelper.getInstance().updateMeditationState(mCurrentMeditation, Meditation.STATE_DOWNLOADING);
            }
            double progress = 0d;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((bytesRead = is.read(buffer)) > 0) {
                // The chunk just read is dropped and not written, and the paused state is saved so
                // a later reload sees it.
                if (mCurrentMeditation.downloadState == Meditation.STATE_DOWNLOAD_PAUSED) {
                    handlePauseEvent();
                    MSDatabaseHelper.getInstance().updateMeditationState(mCurrentMeditation, Meditation.STATE_DOWNLOAD_PAUSED);
                    fos.close();
                    return;
                }
                totalRead += bytesRead;
                mCurrentMeditation.maxDownloadSize = totalFileSize;
                mCurrentMeditation.currentDownloadedAmount = totalRead;
                // With totalFileSize 0 this division is not finite, which is why the next check
                // needs a known size. For example, a 1,000,000-byte file after 12 full reads has
                // 61,440 bytes, or 6.14 percent, which passes the 5 percent step, so progress 6 is
                // published.
                double newProgress = (totalRead / totalFileSize) * 100.0;
                // Only notify once progress has advanced by more than 5 percent
                if (totalFileSize > 0 && newProgress - progress > 5.0) {
                    progress = newProgress;
                    mCurrentMeditation.setProgress((int) progress);
                    if (mCurrentMeditation.downloadState != Meditation.STATE_DOWNLOAD_PAUSED){
                        EventBus.getInstance().publishEvent(new MeditationDownloadProgressEvent(mCurrentMeditation));
                    }
                }
                fos.write(buffer, 0, bytesRead);
            }
            // Check to see that the download wasn't paused
            if (mCurrentMeditation.downloadState != Meditation.STATE_DOWNLOAD_PAUSED) {
                mCurrentMeditation.setDownloadState(Meditation.STATE_DOWNLOAD_COMPLETED_PLAYBACK_NOT_COMPLETED);
                // The row is inserted under the type from the intent before its state is set to
                // completed, and only then is the completion event published.
                MSDatabaseHelper.getInstance().insertStudioMeditation(mCurrentMeditation, meditationType);
                MSDatabaseHelper.getInstance().updateMeditationState(mCurrentMeditation, Meditation.STATE_DOWNLOAD_COMPLETED_PLAYBACK_NOT_COMPLETED);
                EventBus.getInstance().publishEvent(new MeditationDownloadCompleteEvent(mCurrentMeditation));
                mSubscription.unsubscribe();
            } else {
                handlePauseEvent();
            }
            fos.close();
        } catch (MalformedURLException e) {
            Timber.d(e, "Meditation %s - %s cannot be downloaded. Setting to error state.",
                    mCurrentMeditation.unique_id, mCurrentMeditation.name);
            errorOutOfDownload();
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                Timber.d(e, "Meditation %s - %s Timeout. Retrying",
                        mCurrentMeditation.unique_id, mCurrentMeditation.name);
            } else {
                Timber.d(e, "Meditation %s - %s error. Retrying",
                        mCurrentMeditation.unique_id, mCurrentMeditation.name);
            }
            // The nested attempt runs inside this catch, so this call's finally closes its streams
            // only after that attempt returns.
            retryDownload(intent);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Timber.e(e, "Failed to close input stream");
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Called if a meditation pause event is triggered, it will unsubscribe from the event.
     */
    private void handlePauseEvent() {
        // Only unsubscribes and logs; the path inside the read loop writes the paused state to the
        // database itself.
        mSubscription.unsubscribe();
        Timber.d("Meditation %s - %s has been paused", mCurrentMeditation.unique_id, mCurrentMeditation.name);
    }

    private void retryDownload(Intent intent) {
        // Unsubscribing before re-entering keeps one subscriber live, because downloadMeditation
        // subscribes again on every call.
        intent.putExtra(EXTRA_RETRY_COUNT, intent.getIntExtra(EXTRA_RETRY_COUNT, 0) + 1);
        mSubscription.unsubscribe();
        downloadMeditation(intent);
    }

    private void errorOutOfDownload() {
        // The database, the in-memory state and the error event all mark the meditation as errored
        // before the subscription is released.
        MSDatabaseHelper.getInstance().updateMeditationState(mCurrentMeditation, Meditation.STATE_DOWNLOAD_ERRORED);
        mCurrentMeditation.setDownloadState(Meditation.STATE_DOWNLOAD_ERRORED);
        EventBus.getInstance().publishEvent(new MeditationDownloadErrorEvent(mCurrentMeditation));
        mSubscription.unsubscribe();
    }
}
