/*
 * Supplies the action bar with ThemeableMediaRouteButton instances, each given the color stored
 * here at the moment it is created.
 */
package com.elviren.meditationstudio.views.player;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;

public class ThemeableMediaRouteActionProvider extends MediaRouteActionProvider {
    private int color;

    public ThemeableMediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        ThemeableMediaRouteButton button = new ThemeableMediaRouteButton(getContext());
        // The color is copied once at creation, so a later setColor does not reach buttons already
        // made; unset, it is 0.
        button.setColor(color);
        return button;
    }

    public void setColor(@ColorRes int color) {
        this.color = color;
    }
}
