/*
 * Converts between dp, sp and pixels using the display density; dp2px adds 0.5 so that truncating
 * gives a rounded result, and px2dp subtracts it. Example: at density 2, 10 dp gives 20.5.
 */
package com.elviren.meditationstudio.utils;

import android.content.res.Resources;

public class DrawingUtils {

	public static float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		return  dp * scale + 0.5f;
	}

	public static float sp2px(Resources resources, float sp){
		final float scale = resources.getDisplayMetrics().scaledDensity;
		return sp * scale;
	}

	public static float px2dp(Resources resources, float px){
		final float scale = resources.getDisplayMetrics().density;
		return (px - 0.5f)/scale;
	}


}
