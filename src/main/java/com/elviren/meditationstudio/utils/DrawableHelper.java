/*
 * Returns tinted drawables from resource ids, names or existing drawables. Each path calls
 * mutate() before wrapping, so the tint does not leak into other users of the same resource. The
 * resource-id overloads all end in the four-argument tintDrawable.
 */
package com.elviren.meditationstudio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableHelper {


    public static Drawable tintDrawable(Context context, @DrawableRes int drawableRes, @ColorRes int tintColorRes) {
        return tintDrawable(context, ContextCompat.getDrawable(context, drawableRes), tintColorRes);
    }

    public static Drawable tintDrawable(Context context, @DrawableRes int drawableRes, @ColorRes int tintColorRes, PorterDuff.Mode mode) {
        return tintDrawable(context, ContextCompat.getDrawable(context, drawableRes), tintColorRes, mode);
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorRes int tintColorRes) {
        return tintDrawable(context, drawable, tintColorRes, PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * The colour argument is first tried as a colour resource id. If that lookup throws
     * NotFoundException, the value is used as a raw ARGB colour.
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorRes int tintColorRes, PorterDuff.Mode mode) {
        try {
            tintColorRes = ContextCompat.getColor(context, tintColorRes);
        } catch (Resources.NotFoundException e) {
            // its not resource, just a color
        }
        Drawable d = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(d, tintColorRes);
        DrawableCompat.setTintMode(d, mode);
        return d;
    }

    public static Drawable tintDrawableResourceByColor(Context context, int drawableId, int color) {
        // Here color is always a raw colour, never a resource id.
        Drawable d = DrawableCompat.wrap(context.getResources().getDrawable(drawableId).mutate());
        DrawableCompat.setTint(d, color);
        DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    public static Drawable tintDrawableByColor(Drawable drawable, int color) {
        Drawable d = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(d, color);
        DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_ATOP);
        return d;
    }

    public static Drawable tintDrawableByColorWithAlpha(Drawable drawable, int color, int alpha) {
        Drawable d = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(d, color);
        DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_ATOP);
        // Alpha from 0 to 255 is applied on top of the tint.
        d.setAlpha(alpha);
        return d;
    }

    public static Drawable getDrawableForName(Context context, String drawableName) {
        return ContextCompat.getDrawable(context, getDrawableIdForName(context, drawableName));
    }

    @DrawableRes
    public static int getDrawableIdForName(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName,
                "drawable", context.getPackageName());

    }

}
