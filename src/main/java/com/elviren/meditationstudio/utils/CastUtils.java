/*
 * Tints the cast menu item's icon only when its action provider is the themeable media-route
 * provider; a null item or any other provider is left unchanged.
 */
package com.elviren.meditationstudio.utils;

import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import com.elviren.meditationstudio.views.player.ThemeableMediaRouteActionProvider;

public class CastUtils {

    public static void tintIcon( MenuItem cast, int color ) {
        if ( cast != null ) {
            ActionProvider prov = MenuItemCompat.getActionProvider( cast );
            if ( prov instanceof ThemeableMediaRouteActionProvider  )
                ( (ThemeableMediaRouteActionProvider ) prov ).setColor( color );
        }
    }
}
