/*
 * Pairs a meditation id with its own three-value download state and, optionally, the full
 * Meditation it refers to. The id is fixed at construction, and the Meditation stays null until
 * setMeditation is called.
 */
package com.elviren.meditationstudio.models;

public class StudioItem {

    // Download State

    public static final int DOWNLOAD_STATE_NOT_DOWNLOADED = 0;
    /**
     * These codes 0 to 2 have the same numbers as Meditation's STATE_NOT_DOWNLOADED,
     * STATE_DOWNLOADING and STATE_DOWNLOAD_COMPLETED.
     */
    public static final int DOWNLOAD_STATE_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATE_DOWNLOADED = 2;

    // Meditation Type

    public static final String MEDITATION_TYPE_MEDITATION = "MEDITATION";
    /**
     * Type tags kept as plain strings.
     */
    public static final String MEDITATION_TYPE_COURSE = "COURSE";

    private String meditationId;
    /**
     * Starts as not downloaded until setDownloadState is called.
     */
    private int downloadState = DOWNLOAD_STATE_NOT_DOWNLOADED;
    /**
     * Null until attached, so callers must check it before use.
     */
    private Meditation meditation;

    public StudioItem(String meditationId) {
        this.meditationId = meditationId;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getMeditationId() {
        return meditationId;
    }

    public void setMeditationId(String meditationId) {
        this.meditationId = meditationId;
    }

    public Meditation getMeditation() {
        return meditation;
    }

    public void setMeditation(Meditation meditation) {
        this.meditation = meditation;
    }
}
