/*
 * A MediaRouteButton that tints its remote indicator drawable with a stored color. Each drawable
 * passed in is kept and tinted before being handed to the superclass, and changing the color
 * re-runs that same path with the kept drawable, so the indicator picks up the new tint.
 */
package com.elviren.meditationstudio.views.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;

import com.elviren.meditationstudio.utils.DrawableHelper;
import com.meditationstudio.R;

public class ThemeableMediaRouteButton extends MediaRouteButton {
    private int color;

    /**
     * Kept so setColor can tint and reapply the current drawable again.
     */
    @Nullable
    private Drawable lastDrawable;

    public ThemeableMediaRouteButton(Context context) {
        this(context, null);
    }

    public ThemeableMediaRouteButton(Context context, AttributeSet attrs) {
        // Falls back to the mediaRouteButtonStyle theme attribute for default styling.
        this(context, attrs, R.attr.mediaRouteButtonStyle);
    }

    public ThemeableMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRemoteIndicatorDrawable(Drawable lastDrawable) {
        this.lastDrawable = lastDrawable;
        // A null drawable is passed through untinted.
        if (this.lastDrawable != null) {
            DrawableHelper.tintDrawable(getContext(), this.lastDrawable, color);
        }
        super.setRemoteIndicatorDrawable(this.lastDrawable);
    }

    public void setColor(int color) {
        this.color = color;
        // Routes through the override above so the kept drawable gets the new tint.
        setRemoteIndicatorDrawable(lastDrawable);
    }
}
