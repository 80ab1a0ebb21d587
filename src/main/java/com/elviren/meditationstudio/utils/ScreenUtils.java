/*
 * Estimates the physical screen diagonal in inches from pixel sizes and dpi, and calls 6.5 inches
 * or more a large screen.
 */
package com.elviren.meditationstudio.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static boolean isReallyALargeScreen(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, 1920 px at 320 ydpi is 6 in and 1200 px at 320 xdpi is 3.75 in, giving a
        // diagonal of about 7.08, so the result is true.
        float y = dm.heightPixels / dm.ydpi;
        float x = dm.widthPixels / dm.xdpi;
        double diagonal = Math.sqrt((x * x) + (y * y));
        return diagonal >= 6.5;
    }
}
