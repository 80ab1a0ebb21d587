/*
 * Builds and reads in-app links with the "meditation" scheme and the path schedule/sessions. The
 * meditation uid is carried in the fragment as meditationUid=<uid>, and the logged-session flag is
 * carried as a query parameter.
 */
package com.elviren.meditationstudio.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class UriUtil {
    public static final String APP_SCHEME = "meditation";

    public static final String PATH_SCHEDULE = "schedule";
    public static final String PATH_SESSION = "sessions";

    public static final String PART_CLASS_ID_EQ = "meditationUid=";

    public static final String PARAM_IS_LOGGED = "isLoggedSession";

    public static Uri buildEventUri(String uid){
        return buildEventUri(uid, false);
    }

    public static Uri buildEventUri(String uid, boolean isLoggedSession){
        return new Uri.Builder()
                .scheme(APP_SCHEME)
                .appendPath(PATH_SCHEDULE)
                .appendPath(PATH_SESSION)
                .fragment(PART_CLASS_ID_EQ + uid)
                .appendQueryParameter(PARAM_IS_LOGGED, Boolean.toString(isLoggedSession))
                .build();
    }

    public static String classIdForEventUri(@NonNull Uri uri){
        String fragment = uri.getFragment();
        if(!TextUtils.isEmpty(fragment) && fragment.startsWith(PART_CLASS_ID_EQ)){
            // The result must split into exactly two pieces. A uid containing "=" gives more
            // pieces, and an empty uid gives only one because split drops trailing empties; both
            // return an empty string.
            String[] parts = fragment.split("=");
            if(parts.length == 2){
                return parts[1];
            }
        }

        return "";
    }

    public static boolean isLoggedSessionForEventUri(@NonNull Uri uri){
        String loggedSession = uri.getQueryParameter(PARAM_IS_LOGGED);
        // Boolean.valueOf is true only for "true" in any case, so a missing or unrecognised value
        // reads as not logged.
        return loggedSession != null && !loggedSession.isEmpty() && Boolean.valueOf(loggedSession);
    }
}
