package com.elviren.meditationstudio;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Base of the app's tests. Robolectric starts MeditationStudioApplication for each test; the app's
 * process-wide singletons outlive a test, so they are cleared afterwards as a new process would have them.
 * The host's media player decodes nothing, so every audio source plays as a clip of MEDIA_DURATION_MS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final int MEDIA_DURATION_MS = 4000;

    @Before
    public void playEveryAudioSource() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION_MS, 0);
            }
        });
    }

    @After
    public void clearProcessState() throws Exception {
        MSDatabaseHelper helper = MSDatabaseHelper.getInstance();
        if (helper != null) {
            helper.close();
        }
        clearStatic(MSDatabaseHelper.class, "mDbHelper");
        clearStatic(GlobalSettings.class, "mSettings");
        clearStatic(EventBus.class, "instance");
        clearStatic(CastContext.class, "sharedInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
