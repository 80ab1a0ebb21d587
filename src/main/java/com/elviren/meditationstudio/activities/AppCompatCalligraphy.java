/*
 * Base activity that wraps the context with Calligraphy so inflated text views use the default
 * font set in the application class.
 */
package com.elviren.meditationstudio.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AppCompatCalligraphy extends AppCompatActivity {
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
