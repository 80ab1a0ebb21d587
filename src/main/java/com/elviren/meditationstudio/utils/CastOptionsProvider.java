/*
 * Provides the Cast framework's configuration. The compact media notification gets play/pause and
 * stop-casting buttons, and both the notification and the expanded controller open
 * ExpandedControlsActivity. The receiver application id comes from a string resource, with
 * saved-session resume and the reconnection service both enabled.
 */
package com.elviren.meditationstudio.utils;

import android.content.Context;

import com.elviren.meditationstudio.activities.ExpandedControlsActivity;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.meditationstudio.R;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider  implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {

        // Order matters: the compact-view indices below refer to positions 0 and 1 of this list.
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add("com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK");
        buttonActions.add("com.google.android.gms.cast.framework.action.STOP_CASTING");
        // Show "play/pause" button and "stop casting" button in the compact notification view.
        int[] buttonActionsIndicies = new int[]{0,1};
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, buttonActionsIndicies)
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        // Use the above to create the CastOptions object
        return  new CastOptions.Builder()
                .setResumeSavedSession(true)
                .setEnableReconnectionService(true)
                .setReceiverApplicationId(context.getString(R.string.chromecast_app_id))
                .setCastMediaOptions(mediaOptions)
                .build();


    }

    /**
     * Null means only the default Cast session provider is used.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
