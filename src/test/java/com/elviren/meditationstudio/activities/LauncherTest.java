/*
 * Starts the app the way a home screen would, through the package's launch intent, and checks the
 * first screen with onboarding already marked seen. The launcher must be MainActivity, and its
 * pager must hold three pages. The lists in those pages must show the seeded catalogue. Selecting
 * the second and third tabs must swap the fragment container to the studio pager and then to the
 * schedule. Every step that posts work is followed by idling the main looper, so assertions see
 * the finished layout.
 */
package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.fragments.ScheduleFragment;
import com.elviren.meditationstudio.fragments.StudioViewPagerFragment;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class LauncherTest extends AppTestBase {

    /**
     * Resolves the launcher class by name from the launch intent's component and builds it with
     * that same intent. setup runs create, start and resume, and the idle afterwards runs whatever
     * those posted. The unchecked cast is needed because Class.forName yields Class<?>.
     */
    @SuppressWarnings("unchecked")
    public static Activity startLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no launcher activity is declared, so this
        // line would then throw NullPointerException.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Collects lists depth-first into the given list and returns that same list. A RecyclerView is
     * added without descending into it, so lists nested inside its rows are not collected.
     */
    static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void launcherShowsSeededCatalogueAndOpensEveryTab() throws Exception {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        Activity main = startLauncher();
        assertTrue(main instanceof MainActivity);

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last page and idles so its fragment and adapters exist before the lists are
        // counted.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> counts = new ArrayList<>();
        for (RecyclerView list : lists(pager, new ArrayList<RecyclerView>())) {
            counts.add(list.getAdapter().getItemCount());
        }
        // collections, courses and teachers of the raw catalogue
        assertTrue(counts.toString(), counts.contains(2) && counts.contains(3) && counts.size() == 3);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabs);
        // Tab selection only queues the fragment change, so each idle commits the replacement
        // before findFragmentById reads the platform fragment manager.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof StudioViewPagerFragment);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof ScheduleFragment);
    }
}
