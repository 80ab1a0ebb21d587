/*
 * Process-wide store for user preferences and one-off flags, backed by the default
 * SharedPreferences of the application context. initialize must run before getInstance, which
 * returns null until then; later initialize calls keep the first instance. Every setter writes
 * with commit(), so the value is stored synchronously before the call returns. Getters supply a
 * default when a key is absent, and some keys carry a fixed suffix or a per-collection name.
 */
package com.elviren.meditationstudio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.elviren.meditationstudio.adapters.MeditationAdapter;

public class GlobalSettings {

    /**
     * Values kept under the Google Fit state key; UNDEFINED is also what getGoogleFitState returns
     * when nothing has been stored.
     */
    public final static int GOOGLE_FIT_UNDEFINED = 0;
    public final static int GOOGLE_FIT_DISABLED = 1;
    public final static int GOOGLE_FIT_ENABLED = 2;

    private final static String SETTINGS_SEND_REPORTS_KEY = "settings_send_reports";
    private final static String PREFERENCE_HAS_SEEN_ONBOARDING = "preference_has_seen_on_boarding";
    private final static String SETTINGS_SCHEDULED_MEDITATION_ALERT_KEY = "settings_scheduled_meditation_alert_key";
    private static final String SETTINGS_SHOULD_DOWNLOAD_NEXT_COURSE_KEY = "settings_should_download_next_course_key";
    private static final String SETTINGS_SHOULD_SHARE_SOCIAL_KEY = "settings_should_share_social_key";
    private static final String SETTINGS_GOOGLE_FIT_STATE_KEY = "settings_google_fit_state_key";
    private static final String SETTINGS_STUDIO_MEDITATIONS_SORT_TYPE = "settings_studio_meditations_sort_type";
    private static final String KEY_USER_DONE_WITH_RATING_DIALOG = "key_user_done_with_rating_dialog";
    private static final String KEY_COMPLETED_MEDITATION_COUNT = "key_completed_meditation_count";
    private static final String SETTINGS_HAS_SEEN_COURSE_DOWNLOAD_MODAL_KEY = "settings_has_seen_course_download_modal_key";
    /**
     * Pattern with a %s slot for the collection name, e.g. "Calm" gives
     * settings_has_seen_intro_for_collection_Calm_key.
     */
    private static final String SETTINGS_HAS_SEEN_INTRO_FOR_COLLECTION = "settings_has_seen_intro_for_collection_%s_key";

    private final SharedPreferences mSharedPreferences;
    /**
     * Single shared instance, created by initialize and null before that.
     */
    private static GlobalSettings mSettings;

    private GlobalSettings(@NonNull Context context) {
        // Preferences come from the application context, so any Context may be passed.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Only the first call creates the instance; contexts passed later are ignored.
     */
    public static void initialize(Context context) {
        if (mSettings == null) {
            mSettings = new GlobalSettings(context);
        }
    }

    public static GlobalSettings getInstance() {
        return mSettings;
    }

    public boolean isSendReportsEnabled() {
        // Reports are on when the user never set the key.
        return mSharedPreferences.getBoolean(SETTINGS_SEND_REPORTS_KEY, true);
    }

    public void setHasSeenOnboarding() {
        // Stored under the base key with "10" appended; hasSeenOnboarding reads the same suffixed
        // key, so a value under the bare key is never consulted.
        mSharedPreferences.edit().putBoolean(PREFERENCE_HAS_SEEN_ONBOARDING+"10", true).commit();
    }

    public boolean hasSeenOnboarding() {
        // True only when the suffixed key exists and holds true; a missing key gives false.
        return mSharedPreferences.contains(PREFERENCE_HAS_SEEN_ONBOARDING+"10") && mSharedPreferences.getBoolean(PREFERENCE_HAS_SEEN_ONBOARDING+"10", false);
    }

    public int getScheduledClassAlertPosition(){
        // Position 1 is used when nothing has been stored.
        return mSharedPreferences.getInt(SETTINGS_SCHEDULED_MEDITATION_ALERT_KEY, 1);
    }

    public void setScheduledClassAlertPosition(int position){
        mSharedPreferences.edit().putInt(SETTINGS_SCHEDULED_MEDITATION_ALERT_KEY, position).commit();
    }

    public void setShouldDownloadNextCourse(boolean shouldDownloadNextSessions) {
        mSharedPreferences.edit().putBoolean(SETTINGS_SHOULD_DOWNLOAD_NEXT_COURSE_KEY, shouldDownloadNextSessions).commit();
    }

    public boolean shouldDownloadNextCourse() {
        // Defaults to true when unset.
        return mSharedPreferences.getBoolean(SETTINGS_SHOULD_DOWNLOAD_NEXT_COURSE_KEY, true);
    }

    public void setShouldShareSocial(boolean shouldShareSocial){
        mSharedPreferences.edit().putBoolean(SETTINGS_SHOULD_SHARE_SOCIAL_KEY,shouldShareSocial).commit();
    }

    public boolean shouldShareSocial() {
        // Defaults to true when unset.
        return mSharedPreferences.getBoolean(SETTINGS_SHOULD_SHARE_SOCIAL_KEY,true);
    }

    public int getGoogleFitState(){
        return mSharedPreferences.getInt(SETTINGS_GOOGLE_FIT_STATE_KEY, GOOGLE_FIT_UNDEFINED);
    }

    public void setGoogleFitState(int googleFitState){
        mSharedPreferences.edit().putInt(SETTINGS_GOOGLE_FIT_STATE_KEY, googleFitState).commit();
    }

    public void setStudioMeditationSortType(int type) {
        mSharedPreferences.edit().putInt(SETTINGS_STUDIO_MEDITATIONS_SORT_TYPE, type).commit();
    }

    public int getStudioMeditationSortType() {
        // Sorts by collection when the key is unset.
        return mSharedPreferences.getInt(SETTINGS_STUDIO_MEDITATIONS_SORT_TYPE, MeditationAdapter.SORT_TYPE_COLLECTION);
    }

    public boolean isUserDoneWithRatingDialog() {
        // Stored under the base key with "1.0.7" appended; getter and setter must use the same
        // suffix to see each other's value.
        return mSharedPreferences.getBoolean(KEY_USER_DONE_WITH_RATING_DIALOG+"1.0.7", false);
    }

    public void setUserDoneWithRatingDialog(boolean done) {
        mSharedPreferences.edit().putBoolean(KEY_USER_DONE_WITH_RATING_DIALOG+"1.0.7", done).commit();
    }

    public void incrementCompletedMeditationCount() {
        // Reads the current count, 0 when absent, and stores one more, so 4 becomes 5.
        mSharedPreferences.edit().putInt(KEY_COMPLETED_MEDITATION_COUNT, mSharedPreferences.getInt(KEY_COMPLETED_MEDITATION_COUNT, 0) + 1).commit();
    }

    public int getCompletedMeditationCount() {
        return mSharedPreferences.getInt(KEY_COMPLETED_MEDITATION_COUNT, 0);
    }

    public boolean hasUserSeenCourseDownloadModal() {
        return mSharedPreferences.getBoolean(SETTINGS_HAS_SEEN_COURSE_DOWNLOAD_MODAL_KEY, false);
    }

    public void setUserHasSeenCourseDownloadModal(boolean seen) {
        mSharedPreferences.edit().putBoolean(SETTINGS_HAS_SEEN_COURSE_DOWNLOAD_MODAL_KEY, seen).commit();
    }

    public boolean hasClosedIntro(String collectionName) {
        // Each collection name gets its own key through the pattern; an unseen collection gives
        // false.
        return mSharedPreferences.getBoolean(String.format(SETTINGS_HAS_SEEN_INTRO_FOR_COLLECTION, collectionName), false);
    }

    public boolean setClosedIntro(String collectionName) {
        // Returns commit()'s result, true when the value was written to storage.
        return mSharedPreferences.edit().putBoolean(String.format(SETTINGS_HAS_SEEN_INTRO_FOR_COLLECTION, collectionName), true).commit();
    }
}
