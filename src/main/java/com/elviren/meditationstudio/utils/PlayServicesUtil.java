/*
 * Checks that Google Play Services is available, showing the library's error dialog only when
 * asked, and by default never while one is already open. It also adds a Cast button to a menu.
 */
package com.elviren.meditationstudio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meditationstudio.R;

public class PlayServicesUtil {

    /**
     * Passed as the request code to the error dialog so the activity can recognise its result.
     */
    public static final int PLAY_SERVICES_REQUEST = 1006;
    /**
     * Shared across every caller. It is true from the moment a dialog is shown until that dialog
     * is dismissed.
     */
    private static boolean sIsShown;

    public static boolean isPlayServicesAvailable(Activity activity, boolean showDialog, boolean override) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int playServicesAvailableCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);

        if (playServicesAvailableCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // A dialog appears only when the caller asks for one, and only if none is open or
            // override forces another. The method returns false either way.
            if ((!sIsShown || override) && showDialog) {
                Dialog errorDialog = googleApiAvailability.getErrorDialog(activity, playServicesAvailableCode, PLAY_SERVICES_REQUEST);
                // Not cancelable, so it must be dismissed through its own buttons, and the dismiss
                // listener then clears the flag.
                errorDialog.setCancelable(false);
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sIsShown = false;
                    }
                });
                // Set before show, so a second check during showing does not open a duplicate.
                sIsShown = true;
                errorDialog.show();
            }
            return false;
        }
    }

    public static void addCastMenuItem(Context context, Menu menu, @Nullable ActionProvider actionProvider) {
        MenuItem mediaRouteMenuItem = menu.add(Menu.NONE, R.id.media_route_menu_item, Menu.NONE,
                context.getString(R.string.menu_item_cast));
        mediaRouteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // A provider passed by the caller is used as given; null gets a default
        // MediaRouteActionProvider.
        actionProvider = actionProvider == null ? new MediaRouteActionProvider(context) : actionProvider;
        MenuItemCompat.setActionProvider(mediaRouteMenuItem, actionProvider);
        // Wires the Cast button to the item just added under the same id, so it must come after
        // menu.add.
        CastButtonFactory.setUpMediaRouteButton(context, menu, R.id.media_route_menu_item);
    }
}
