package com.elviren.meditationstudio;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.utils.GlobalSettings;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests. Robolectric starts MeditationStudioApplication for each test; the app's
 * process-wide singletons outlive a test, so they are cleared afterwards as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void clearProcessState() throws Exception {
        MSDatabaseHelper helper = MSDatabaseHelper.getInstance();
        if (helper != null) {
            helper.close();
        }
        clearStatic(MSDatabaseHelper.class, "mDbHelper");
        clearStatic(GlobalSettings.class, "mSettings");
        clearStatic(EventBus.class, "instance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
