package com.elviren.meditationstudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.providers.calendar.CalendarProviderStandIn;
import com.elviren.meditationstudio.activities.LauncherTest;
import com.meditationstudio.R;

import example.assets.DownloadHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here, with Robolectric as its host: `mvn test -Dtest=StartApp`. It starts the
 * download host and the phone's calendar provider stand-ins, resolves the launcher from the
 * package manager, starts it as a first start does and saves a screenshot of each screen and tab
 * under target/screenshots/. It does the host's part only; what the screens show comes from the app.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @SuppressWarnings("unchecked")
    @Test
    public void start() throws Exception {
        DownloadHost.start(new File("target/download-host.jks"), "changeit", new File("stubs/download-host/tracks"), 443);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        Activity main = LauncherTest.startLauncher();

        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) {
            Activity next = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
            idle();
            save(next, "0-first-start");
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            idle();
            save(main, "1-meditations-" + page);
        }
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        for (int tab = 1; tab < tabs.getTabCount(); tab++) {
            tabs.getTabAt(tab).select();
            idle();
            save(main, (tab + 1) + "-tab-" + tab);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screenshot: target/screenshots/" + name + ".png");
    }
}
