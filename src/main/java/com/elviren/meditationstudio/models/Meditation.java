/*
 * Models one meditation track: catalogue data such as name, audio asset, teacher, techniques and
 * duration, plus download and playback state as int codes and optional course membership. The
 * @Parcel annotation pairs it with Meditation$$Parcelable, which reads and writes the public
 * fields directly and the four private fields by name. equals and hashCode look only at unique_id
 * and name, so copies that differ in progress or download state compare equal.
 */
package com.elviren.meditationstudio.models;

import android.text.TextUtils;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Meditation {

    /**
     * Download and playback state codes held in downloadState. isDownloaded treats 2, 4 and 5 as
     * downloaded.
     */
    public static final int STATE_NOT_DOWNLOADED = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOAD_COMPLETED = 2;
    public static final int STATE_DOWNLOAD_PENDING = 3;
    public static final int STATE_DOWNLOAD_COMPLETED_PLAYBACK_NOT_COMPLETED = 4;
    public static final int STATE_MEDITATION_PLAYBACK_COMPLETED = 5;
    public static final int STATE_DOWNLOAD_ERRORED = 6;
    public static final int STATE_DOWNLOAD_PAUSED = 7;

    public String unique_id;
    public String name;
    public String track_audio_asset_name;
    public int duration;
    public String teacher;
    public String primary_technique;
    public List<Technique> techniques;
    public int sort_order;
    public int progress = 0;
    /**
     * New instances start as not downloaded with zero progress.
     */
    public int downloadState = STATE_NOT_DOWNLOADED;

    public int background_sound;

    public int mixer_percentage = 0;

    /**
     * Both sizes start at 0, and the full constructor leaves them at 0.
     */
    public double maxDownloadSize = 0;
    public double currentDownloadedAmount = 0;

    /**
     * Meditation$$Parcelable reaches these private fields through reflection by their exact names,
     * so renaming one here means changing the matching string there too.
     */
    private int courseIndex;
    private String collectionId;
    private String courseId;
    private String color;

    /**
     * Meditation$$Parcelable.read creates the instance with this constructor and then fills the
     * fields one by one.
     */
    public Meditation() {

    }

    public Meditation(String unique_id,
                      String name,
                      String track_audio_asset_name,
                      int duration,
                      String teacher,
                      String primary_technique,
                      List<Technique> techniques,
                      int sort_order,
                      int progress,
                      int downloadState,
                      int background_sound,
                      int mixer_percentage,
                      String collectionId,
                      String courseId,
                      int courseIndex,
                      String color
    ) {
        this.unique_id = unique_id;
        this.name = name;
        this.track_audio_asset_name = track_audio_asset_name;
        this.duration = duration;
        this.teacher = teacher;
        this.primary_technique = primary_technique;
        this.techniques = techniques;
        this.sort_order = sort_order;
        this.progress = progress;
        this.downloadState = downloadState;
        this.background_sound = background_sound;
        this.mixer_percentage = mixer_percentage;
        this.collectionId = collectionId;
        this.courseId = courseId;
        this.courseIndex = courseIndex;
        this.color = color;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no course, so the bare name is returned.
     * Otherwise the course index is prefixed: with courseId "c1", courseIndex 3 and name "Breath",
     * the result is "3. Breath".
     */
    public String getFormattedName() {
        if (!TextUtils.isEmpty(getCourseId())) {
            return getCourseIndex() + ". " + name;
        }
        return name;
    }

    public String getTrack_audio_asset_name() {
        return track_audio_asset_name;
    }

    public void setTrack_audio_asset_name(String track_audio_asset_name) {
        this.track_audio_asset_name = track_audio_asset_name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getPrimary_technique() {
        return primary_technique;
    }

    public void setPrimary_technique(String primary_technique) {
        this.primary_technique = primary_technique;
    }

    public List<Technique> getTechniques() {
        return techniques;
    }

    public void setTechniques(List<Technique> techniques) {
        this.techniques = techniques;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getBackgroundSound() {
        return background_sound;
    }

    public void setBackgroundSound(int background_sound) {
        this.background_sound = background_sound;
    }

    public void setMixerPercentage(int mixer_percentage) {
        this.mixer_percentage = mixer_percentage;
    }

    public int getMixerPercentage() {
        return mixer_percentage;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns true only for codes 2, 4 and 5. Codes 0, 1, 3, 6 and 7 (not downloaded, downloading,
     * pending, errored, paused) and any other value return false.
     */
    public boolean isDownloaded() {
        return downloadState == Meditation.STATE_DOWNLOAD_COMPLETED || downloadState == Meditation.STATE_DOWNLOAD_COMPLETED_PLAYBACK_NOT_COMPLETED || downloadState == Meditation.STATE_MEDITATION_PLAYBACK_COMPLETED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Meditation that = (Meditation) o;

        // Null-tolerant comparison: a null unique_id matches only another null.
        if (unique_id != null ? !unique_id.equals(that.unique_id) : that.unique_id != null)
            return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects hash alike. A null field
        // contributes 0.
        int result = unique_id != null ? unique_id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
