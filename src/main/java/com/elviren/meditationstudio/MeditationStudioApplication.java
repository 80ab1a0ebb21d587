/*
 * Application entry point that configures global services before any activity runs, then listens
 * on the app-wide event bus for meditation events. onCreate first initializes GlobalSettings,
 * which initFabric reads, and then sets up the default font, crash reporting and the database
 * helper. The database helper singleton is initialized before the subscription so that
 * download-pending events can reach MSDatabaseHelper.getInstance(). The subscription is made once
 * per process, and nothing here unsubscribes it.
 */
package com.elviren.meditationstudio;

import android.app.Application;
import android.os.Environment;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.elviren.meditationstudio.database.DefaultDataLoader;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.MeditationDeletedEvent;
import com.elviren.meditationstudio.eventbus.MeditationDownloadPendingEvent;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MeditationStudioApplication extends Application {

	public static final int REQUEST_CALENDAR_PERMISSION_RESULT_CODE = 1;

	@Override
	public void onCreate() {
		super.onCreate();
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		// Must run before initBuildTypeDependentFeatures, because initFabric reads
		// GlobalSettings.getInstance().
		GlobalSettings.initialize(this);
		initCalligraphy();
		initBuildTypeDependentFeatures();
		initDatabaseHelper();

		// Events of any other type are ignored.
		EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
			@Override
			public void call(Object event) {
				if (event instanceof MeditationDownloadPendingEvent) {
					MeditationDownloadPendingEvent downloadPendingEvent = (MeditationDownloadPendingEvent) event;
					final MSDatabaseHelper dbHelper = MSDatabaseHelper.getInstance();
					dbHelper.updateMeditationState(downloadPendingEvent.meditation, Meditation.STATE_DOWNLOAD_PENDING);
				} else if (event instanceof MeditationDeletedEvent) {
					MeditationDeletedEvent deletedEvent = (MeditationDeletedEvent) event;
					// Builds the file path from the meditation's unique id; for an id of "abc" it
					// is <external storage>/meditations/abc.mp3.
					final String storageDirectory = Environment.getExternalStorageDirectory().toString();
					File meditationsDirectory = new File(storageDirectory + "/meditations");
					File meditationFile = new File(meditationsDirectory, deletedEvent.meditation.getUnique_id() + ".mp3");
					meditationFile.delete();
				}
			}
		});
	}

	private void initDatabaseHelper() {
		MSDatabaseHelper.initialize(this, new DefaultDataLoader(this));
	}

	private void initBuildTypeDependentFeatures() {
		initFabric();
	}

	private void initFabric() {
		// Crash reporting is built but switched off whenever the user has turned off sending
		// reports.
		CrashlyticsCore core = new CrashlyticsCore.Builder()
				.disabled(!GlobalSettings.getInstance().isSendReportsEnabled())
				.build();

		Fabric.with(this, new Crashlytics.Builder().core(core).build(), new Crashlytics());
	}


	private void initCalligraphy() {
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Avenir-Light.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build());
	}

}
