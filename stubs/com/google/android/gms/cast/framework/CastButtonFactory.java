// Stand-in for Google Play services (play-services-cast-framework): the stand-in has no routes to
// set on the button, so the menu item is only looked up.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;

public final class CastButtonFactory {
    public static void setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        if (menu.findItem(menuResourceId) == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId);
        }
    }
}
