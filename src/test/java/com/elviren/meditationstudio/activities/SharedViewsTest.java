/*
 * Checks three shared custom views: the player's CircularSeekBar, which must report seeks only for
 * user drags, the studio ViewPager, which must ignore swipes while edit mode is on, and the app's
 * LinearLayoutManager, which must size a wrapping list from its rows. Touch input goes through the
 * gesture helper, which feeds synthetic MotionEvents into a view's dispatchTouchEvent and then
 * calls GoogleFitTest.idle, as the tests do after each UI step.
 */
package com.elviren.meditationstudio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviren.meditationstudio.AppTestBase;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.PlayerProgressUpdateEvent;
import com.elviren.meditationstudio.fragments.PlayerFragment;
import com.elviren.meditationstudio.interfaces.PlayerMediaSessionCallback;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.elviren.meditationstudio.utils.TimeUtils;
import com.elviren.meditationstudio.views.LinearLayoutManager;
import com.elviren.meditationstudio.views.player.CircularSeekBar;
import com.meditationstudio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class SharedViewsTest extends AppTestBase {

    /** Sends DOWN, MOVEs and UP through the view's dispatch, 20 ms apart, at the given points. */
    private static void gesture(View view, float... xy) {
        // last is the index of the final x,y pair. With a single pair it is 0, so only a DOWN is
        // sent; an odd trailing value is dropped, and an empty array sends nothing.
        long start = SystemClock.uptimeMillis();
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        GoogleFitTest.idle();
    }

    @Test
    public void seekBarDragSeeksWhileProgressUpdatesDoNot() {
        GlobalSettings.getInstance().setGoogleFitState(GlobalSettings.GOOGLE_FIT_DISABLED);
        final PlayerActivity player = GoogleFitTest.openPlayer().get();
        final List<Object> seeks = new ArrayList<>();
        // Every PlayerFragment gets a proxy callback that records the first argument of each
        // progressUpdated call and then forwards every call to the activity itself, so the
        // activity still receives each callback while seeks are logged.
        for (Fragment fragment : player.getFragmentManager().getFragments()) {
            if (fragment instanceof PlayerFragment) {
                ((PlayerFragment) fragment).setPlayerMediaSessionCallback((PlayerMediaSessionCallback) Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class[]{PlayerMediaSessionCallback.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                if (method.getName().equals("progressUpdated")) {
                                    seeks.add(args[0]);
                                }
                                return method.invoke(player, args);
                            }
                        }));
            }
        }
        CircularSeekBar bar = (CircularSeekBar) player.findViewById(R.id.circular_seek_bar);
        // A progress event places the thumb before the drag. Events like this must not reach
        // progressUpdated, which the final seek list checks.
        EventBus.getInstance().publishEvent(new PlayerProgressUpdateEvent(1000, MEDIA_DURATION_MS));
        GoogleFitTest.idle();

        // From the ring at 3 o'clock (1000 of 4000) round to 6 o'clock (2000).
        float cx = bar.getWidth() / 2f;
        float cy = bar.getHeight() / 2f;
        // Touch points sit 0.45 of the height from the center. The drag starts at 3 o'clock, moves
        // once at 45 degrees toward 6 o'clock and once at 6 o'clock, then ends with the UP on that
        // same spot.
        float r = bar.getHeight() * 0.45f;
        gesture(bar, cx + r, cy, cx + r * 0.7f, cy + r * 0.7f, cx, cy + r, cx, cy + r);
        // A drag to 2000 ms shows as a 2-second timer text, formatted by the same TimeUtils call.
        assertEquals(TimeUtils.timeTextStringFromDurationSeconds(2), ((TextView) player.findViewById(R.id.timer_text)).getText().toString());
        EventBus.getInstance().publishEvent(new PlayerProgressUpdateEvent(3000, MEDIA_DURATION_MS));
        GoogleFitTest.idle();
        assertEquals(3000, bar.getProgress());
        // With a quarter turn worth 1000, the 45-degree MOVE maps to 1500 and the 6 o'clock MOVE
        // to 2000. The DOWN and UP add no entry, and the 3000 progress update moved the bar
        // without adding one.
        assertEquals("[1500, 2000]", seeks.toString());
    }

    @Test
    public void studioEditModeLocksThePagerAgainstSwipes() {
        GlobalSettings.getInstance().setHasSeenOnboarding();
        // Two meditations are set to download state 4 so the studio tab has content to edit.
        for (String id : new String[]{"m1", "m5"}) {
            MSDatabaseHelper.getInstance().updateMeditationState(MSDatabaseHelper.getInstance().getMeditationById(id), 4);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        GoogleFitTest.idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Item 1 is set without animation so the swipe starts from a settled page with a known
        // scroll offset.
        pager.setCurrentItem(1, false);
        GoogleFitTest.idle();
        float y = pager.getHeight() / 2f;
        // The swipe runs left to right across nearly the full width, which pages back to item 0
        // when unlocked. The final point repeats so the UP lands where the last MOVE ended.
        float[] swipeRight = {20, y, 60, y, pager.getWidth() / 2f, y, pager.getWidth() - 20f, y, pager.getWidth() - 20f, y};

        shadowOf(main).clickMenuItem(R.id.menu_studio_meditation_edit);
        GoogleFitTest.idle();
        int scrollX = pager.getScrollX();
        gesture(pager, swipeRight);
        assertEquals(1, pager.getCurrentItem());
        // Both the page and the raw scroll offset must be unchanged, so the pager may not even
        // drag partway while locked.
        assertEquals(scrollX, pager.getScrollX());

        // Saving leaves edit mode, and the same swipe then pages back to item 0, showing the lock
        // is released.
        main.findViewById(R.id.menu_item_save).performClick();
        GoogleFitTest.idle();
        gesture(pager, swipeRight);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void wrappingListMeasuresEachItem() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager manager = new LinearLayoutManager(list.getContext(), LinearLayoutManager.VERTICAL, false);
        // Without the support library's auto-measure, the manager's own measure sets the size.
        manager.setAutoMeasureEnabled(false);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Each row is a fixed 40 px tall, so three rows should measure 120 px in total.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Width is exactly 100 and height is UNSPECIFIED, so the list's height comes only from
        // measuring each item: 3 rows times 40 px gives 120.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(120, list.getMeasuredHeight());
    }
}
