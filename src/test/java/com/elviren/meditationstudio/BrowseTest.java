/*
 * Robolectric tests that drive the app from its launcher through the browsing screens. launch
 * starts MainActivity and records every ShadowMediaPlayer created, so audio checks can take the
 * newest one. follow builds whichever activity the previous one asked to start, after checking its
 * class. idle advances the main looper's clock, settle draws frames so pager scrolls finish, and
 * rows flattens a list's adapter into names and "# header" strings to compare against expected
 * orders. Tests that should skip onboarding mark it as seen before launching.
 */
package com.elviren.meditationstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviren.meditationstudio.activities.CollectionDetailActivity;
import com.elviren.meditationstudio.activities.CollectionListInfoActivity;
import com.elviren.meditationstudio.activities.CourseDetailActivity;
import com.elviren.meditationstudio.activities.CourseInfoActivity;
import com.elviren.meditationstudio.activities.LauncherTest;
import com.elviren.meditationstudio.activities.MainActivity;
import com.elviren.meditationstudio.activities.OnboardingActivity;
import com.elviren.meditationstudio.activities.TeacherDetailActivity;
import com.elviren.meditationstudio.activities.TeacherInfoActivity;
import com.elviren.meditationstudio.adapters.BaseHeaderRecyclerAdapter;
import com.elviren.meditationstudio.adapters.MeditationAdapter;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.fragments.CollectionListFragment;
import com.elviren.meditationstudio.fragments.CollectionMeditationListFragment;
import com.elviren.meditationstudio.fragments.CollectionRelatedMeditationListFragment;
import com.elviren.meditationstudio.fragments.CourseListFragment;
import com.elviren.meditationstudio.fragments.CourseMeditationListFragment;
import com.elviren.meditationstudio.fragments.StudioMeditationsFragment;
import com.elviren.meditationstudio.fragments.TeacherFragment;
import com.elviren.meditationstudio.fragments.TeachersCourseListFragment;
import com.elviren.meditationstudio.fragments.TeachersMeditationListFragment;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the launcher: onboarding, collections, courses, teachers and the sort menus.
 */
public class BrowseTest extends AppTestBase {

    /**
     * Filled in creation order, so the last entry is the player made by the latest playback click.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private MainActivity launch() throws Exception {
        // Registered again on each launch. A second launch within one test replaces the listener
        // but keeps appending to the same list.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // The result is cast, so startLauncher must yield a MainActivity.
        return (MainActivity) LauncherTest.startLauncher();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next recorded start intent off the shadow's queue. If none was started, the
        // intent is null and getComponent throws instead of the assertion failing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible. idle(0) then runs
        // whatever the new activity posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task due by then. With 0 it
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The host draws no frames; drawing the window lets a pager's scroll settle as on a screen. */
    private static void settle(Activity activity) {
        // A 1x1 bitmap is enough, since only the draw pass matters, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 40 frames of 20 ms each, 800 ms in all, then one final run of whatever is queued.
        for (int frame = 0; frame < 40; frame++) {
            idle(20);
            activity.getWindow().getDecorView().draw(canvas);
        }
        idle(0);
    }

    private static RecyclerView list(Activity activity, Class<? extends Fragment> type) {
        // Returns the list of the first matching fragment. If none matches, the test fails with
        // the fragment class's simple name.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void clickRow(RecyclerView list, int position) {
        // Runs pending work first. If the row still isn't bound, the view-holder lookup returns
        // null and the click throws.
        idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Meditation names, and "# value" for section headers. */
    private static List<String> rows(RecyclerView list) {
        return rows((BaseHeaderRecyclerAdapter<?>) list.getAdapter());
    }

    static List<String> rows(BaseHeaderRecyclerAdapter<?> adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItemAtPosition(i);
            // A header row becomes "# " plus its toString, so a teacher section reads "# Anna
            // Lee".
            rows.add(item instanceof Meditation ? ((Meditation) item).getName() : "# " + item);
        }
        return rows;
    }

    /** Clicks an item of the toolbar's menu, which must hold it. */
    private static void menu(Activity activity, int itemId) {
        idle(0);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Checking visibility first means a menu that hides the item fails here instead of
        // clicking a hidden action.
        assertTrue(toolbar.getMenu().findItem(itemId).isVisible());
        // Flag 0 performs the item's action with no extra menu behaviour.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle(0);
    }

    /**
     * Selects a tab by position in the TabLayout with the given id, then lets its listeners run.
     */
    private static void selectTab(Activity activity, int tabsId, int position) {
        ((TabLayout) activity.findViewById(tabsId)).getTabAt(position).select();
        idle(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the platform's up navigation (the ✕) leads back to the launcher. */
    private static void assertUpToMain(Activity activity) {
        // clickMenuItem reports whether the activity handled home. The parent-intent check then
        // pins the declared parent as MainActivity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void firstStartOnboardingOpensFirstCourse() throws Exception {
        MainActivity main = launch();
        // A first start with onboarding not yet seen sends the launcher straight to onboarding.
        OnboardingActivity onboarding = follow(main, OnboardingActivity.class);
        assertEquals(onboarding.getString(R.string.onboarding_title_collections),
                text(onboarding.getWindow().getDecorView(), android.support.v4.R.id.title));
        ViewPager pager = (ViewPager) onboarding.findViewById(R.id.onboarding_pager);
        ViewGroup dots = (ViewGroup) onboarding.findViewById(R.id.onboarding_indicator);
        // One indicator dot for each of the four pages.
        assertEquals(4, dots.getChildCount());
        for (int page = 1; page < 4; page++) {
            // A smooth scroll only settles after frames are drawn, so the dots are checked after
            // settle.
            pager.setCurrentItem(page, true);
            settle(onboarding);
            assertTrue(dots.getChildAt(page).isSelected());
            assertFalse(dots.getChildAt(page - 1).isSelected());
        }

        onboarding.findViewById(R.id.button_start_course).performClick();
        assertTrue(onboarding.isFinishing());
        assertTrue(GlobalSettings.getInstance().hasSeenOnboarding());
        // After starting the course, 2 s lets delayed work run. The launcher has then moved to the
        // courses tab (index 1) and opened the first course.
        idle(2000);
        assertEquals(1, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        assertEquals("Meditation Essentials", follow(main, CourseDetailActivity.class).getSupportActionBar().getTitle());
    }

    @Test
    public void onboardingIsSeenOnEitherButtonAndSkippedOnTheNextStart() throws Exception {
        MainActivity main = launch();
        OnboardingActivity onboarding = follow(main, OnboardingActivity.class);
        ((ViewPager) onboarding.findViewById(R.id.onboarding_pager)).setCurrentItem(3);
        idle(0);
        // Maybe later on the last page also finishes onboarding. The launcher stays on tab 0 and
        // opens nothing.
        onboarding.findViewById(R.id.button_maybe_later).performClick();
        assertTrue(onboarding.isFinishing());
        idle(2000);
        assertEquals(0, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
        assertNull(shadowOf(main).getNextStartedActivity());

        launch();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void collectionRowOpensIntroPlayerTabsAndInfo() throws Exception {
        // Marks onboarding as seen so the launcher shows its lists instead of starting onboarding.
        GlobalSettings.getInstance().setHasSeenOnboarding();
        MainActivity main = launch();
        clickRow(list(main, CollectionListFragment.class), 1);
        CollectionDetailActivity detail = follow(main, CollectionDetailActivity.class);
        assertEquals("Sleep", detail.getSupportActionBar().getTitle());

        // First visit opens on the intro player; closing it goes to the description from then on.
        ViewPager header = (ViewPager) detail.findViewById(R.id.player_view_pager);
        // The intro player page is index 1 on the first visit.
        assertEquals(1, header.getCurrentItem());
        detail.findViewById(R.id.playback_control).performClick();
        // The newest player is the one the playback click created.
        ShadowMediaPlayer intro = players.get(players.size() - 1);
        assertEquals(R.raw.aintro_sleep, intro.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, intro.getState());
        detail.findViewById(R.id.btn_close).performClick();
        assertEquals(0, header.getCurrentItem());
        // Closing moves to page 0 and releases the intro player, which reaches END.
        assertEquals(ShadowMediaPlayer.State.END, intro.getState());
        // A second activity built from the same intent checks that the choice outlives this
        // activity.
        assertEquals(0, ((ViewPager) Robolectric.buildActivity(CollectionDetailActivity.class, detail.getIntent()).setup().get()
                .findViewById(R.id.player_view_pager)).getCurrentItem());

        ViewPager tabs = (ViewPager) detail.findViewById(R.id.viewpager);
        assertEquals("Meditations", tabs.getAdapter().getPageTitle(0));
        assertEquals("Related", tabs.getAdapter().getPageTitle(1));
        RecyclerView meditations = list(detail, CollectionMeditationListFragment.class);
        // Header rows group the meditations by teacher.
        assertEquals(Arrays.asList("# Cara Singh", "Deep Rest", "# Ben Ortiz", "Evening Calm"), rows(meditations));
        assertEquals(Arrays.asList("# Anna Lee", "Letting Go"), rows(list(detail, CollectionRelatedMeditationListFragment.class)));
        // Sorting by duration gives a flat list with no header rows.
        menu(detail, R.id.menu_sort_duration);
        assertEquals(Arrays.asList("Evening Calm", "Deep Rest"), rows(meditations));

        // The info menu is clicked on the launcher's toolbar, not on the detail screen's.
        menu(main, R.id.menu_collection_info);
        assertUpToMain(follow(main, CollectionListInfoActivity.class));
    }

    @Test
    public void courseRowOpensAboutAudioChaptersTeacherAndInfo() throws Exception {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        MainActivity main = launch();
        selectTab(main, R.id.sliding_tabs, 1);
        clickRow(list(main, CourseListFragment.class), 0);
        CourseDetailActivity detail = follow(main, CourseDetailActivity.class);
        View header = detail.findViewById(R.id.header_container);
        assertEquals("3 Sessions", text(header, R.id.number_of_meditations));
        assertEquals("with Anna Lee", text(header, R.id.teacher_name));

        // The header's playback control starts the course's about audio.
        header.findViewById(R.id.playback_control).performClick();
        ShadowMediaPlayer about = players.get(players.size() - 1);
        assertEquals(R.raw.aabout_essentials, about.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, about.getState());
        // Played to its end, then again: the finished player is released, and a stop releases the new one.
        idle(5000);
        header.findViewById(R.id.playback_control).performClick();
        assertEquals(ShadowMediaPlayer.State.END, about.getState());
        // Takes the player created by the second click. The third click stops it.
        about = players.get(players.size() - 1);
        header.findViewById(R.id.playback_control).performClick();
        assertEquals(ShadowMediaPlayer.State.END, about.getState());

        assertEquals(Arrays.asList("# Getting Started", "First Breath", "Noticing", "# Going Deeper", "Kindness"),
                rows(list(detail, CourseMeditationListFragment.class)));

        // Tapping the teacher image opens that teacher's screen.
        header.findViewById(R.id.teacher_image).performClick();
        TeacherDetailActivity teacher = follow(detail, TeacherDetailActivity.class);
        assertEquals("Anna Lee", teacher.getSupportActionBar().getTitle());

        menu(main, R.id.menu_course_info);
        assertUpToMain(follow(main, CourseInfoActivity.class));
    }

    @Test
    public void teacherOpensBioTabsAndInfo() throws Exception {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        MainActivity main = launch();
        selectTab(main, R.id.sliding_tabs, 2);
        clickRow(list(main, TeacherFragment.class), 0);
        TeacherDetailActivity detail = follow(main, TeacherDetailActivity.class);
        assertEquals("Anna Lee", detail.getSupportActionBar().getTitle());
        assertEquals("Mindfulness teacher", text(detail.findViewById(R.id.header_container), R.id.teacher_short_bio));

        ViewPager tabs = (ViewPager) detail.findViewById(R.id.viewpager);
        // For a teacher with courses, the tab strip is visible and has two pages.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sliding_tabs).getVisibility());
        assertEquals("Courses", tabs.getAdapter().getPageTitle(0));
        assertEquals("Meditations", tabs.getAdapter().getPageTitle(1));
        // Only the item count is checked for the course list.
        assertEquals(1, list(detail, TeachersCourseListFragment.class).getAdapter().getItemCount());
        assertEquals(Arrays.asList("# Stress", "Letting Go"), rows(list(detail, TeachersMeditationListFragment.class)));

        menu(detail, R.id.menu_info);
        TeacherInfoActivity info = follow(detail, TeacherInfoActivity.class);
        assertEquals("Anna has taught mindfulness for twenty years.", text(info.getWindow().getDecorView(), R.id.teacher_bio_long));
        // Up from the info screen just finishes it.
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }

    @Test
    public void teacherWithoutCoursesHasOnlyTheMeditationsTab() {
        // Built straight from a launch intent, so neither the launcher nor onboarding is involved.
        Teacher teacher = MSDatabaseHelper.getInstance().getTeacherById("t2");
        TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class,
                TeacherDetailActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), teacher)).setup().get();
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.viewpager);
        // No courses means a single page, and the tab strip is hidden.
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("Meditations", tabs.getAdapter().getPageTitle(0));
        assertEquals(View.GONE, detail.findViewById(R.id.sliding_tabs).getVisibility());
    }

    @Test
    public void studioSortMenuReordersWithHeadersAndKeepsTheChoice() throws Exception {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        // Sets each of the four meditations to state 4 before launch, and the studio list then
        // shows all four.
        for (String id : new String[]{"m1", "m2", "m3", "m4"}) {
            MSDatabaseHelper.getInstance().updateMeditationState(MSDatabaseHelper.getInstance().getMeditationById(id), 4);
        }
        MainActivity main = launch();
        // Main tab 1 and then inner tab 1 reach the studio meditations.
        selectTab(main, R.id.main_tabs, 1);
        selectTab(main, R.id.sliding_tabs, 1);
        RecyclerView studio = list(main, StudioMeditationsFragment.class);
        // By default, the rows are grouped under collection headers.
        assertEquals(Arrays.asList("# Sleep", "Deep Rest", "Evening Calm", "# Stress", "Letting Go", "Quiet Mind"), rows(studio));

        menu(main, R.id.menu_sort_teacher);
        assertEquals(Arrays.asList("# Anna Lee", "Letting Go", "# Ben Ortiz", "Evening Calm", "Quiet Mind", "# Cara Singh", "Deep Rest"), rows(studio));
        menu(main, R.id.menu_sort_type);
        assertEquals(Arrays.asList("# Body Scan", "Deep Rest", "# Breathing", "Evening Calm", "Letting Go", "# Visualization", "Quiet Mind"), rows(studio));
        menu(main, R.id.menu_sort_duration);
        List<String> byDuration = Arrays.asList("Letting Go", "Evening Calm", "Quiet Mind", "Deep Rest");
        assertEquals(byDuration, rows(studio));
        // The chosen sort is stored in settings.
        assertEquals(MeditationAdapter.SORT_TYPE_DURATION, GlobalSettings.getInstance().getStudioMeditationSortType());

        // A new launch reads the stored sort, so the studio list comes back in duration order
        // without touching the menu.
        MainActivity next = launch();
        selectTab(next, R.id.main_tabs, 1);
        assertEquals(byDuration, rows(list(next, StudioMeditationsFragment.class)));
    }
}
