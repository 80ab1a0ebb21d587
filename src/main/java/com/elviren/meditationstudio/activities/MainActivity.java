package com.elviren.meditationstudio.activities;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.elviren.meditationstudio.MeditationStudioApplication;
import com.elviren.meditationstudio.eventbus.AttemptMeditationDownloadEvent;
import com.elviren.meditationstudio.eventbus.EventBus;
import com.elviren.meditationstudio.eventbus.InternetConnectionLostEvent;
import com.elviren.meditationstudio.eventbus.PermissionCalendarGranted;
import com.elviren.meditationstudio.eventbus.PermissionCalendarNotGranted;
import com.elviren.meditationstudio.fragments.MeditationFragment;
import com.elviren.meditationstudio.fragments.ScheduleFragment;
import com.elviren.meditationstudio.fragments.StudioViewPagerFragment;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.meditationstudio.R;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Launcher screen with the Meditations, Studio and Schedule tabs. It lives below every other
 * screen, so it handles the bus events that must be handled wherever they are published.
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private static final int TAB_MEDITATIONS = 0;
    private static final int TAB_STUDIO = 1;
    private static final int TAB_SCHEDULE = 2;

    private Subscription mSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        mSubscription = EventBus.getInstance().getEvents().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof AttemptMeditationDownloadEvent) {
                    StudioViewPagerFragment.attemptMeditationDownload(MainActivity.this, (AttemptMeditationDownloadEvent) o);
                } else if (o instanceof InternetConnectionLostEvent) {
                    Toast.makeText(MainActivity.this, R.string.main_no_internet, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    void initViews() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_meditations));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_studio));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_schedule));

        // After a restart the fragment manager brings back the shown tab; the strip follows it.
        Fragment current = getFragmentManager().findFragmentById(getFragmentContainerId());
        if (current instanceof StudioViewPagerFragment) {
            tabLayout.getTabAt(TAB_STUDIO).select();
        } else if (current instanceof ScheduleFragment) {
            tabLayout.getTabAt(TAB_SCHEDULE).select();
        }
        tabLayout.addOnTabSelectedListener(this);

        if (current == null) {
            showTab(TAB_MEDITATIONS);
            if (!GlobalSettings.getInstance().hasSeenOnboarding()) {
                startActivity(new Intent(this, OnboardingActivity.class));
            }
        }
    }

    private void showTab(int position) {
        Fragment fragment;
        switch (position) {
            case TAB_STUDIO:
                fragment = StudioViewPagerFragment.getInstance();
                break;
            case TAB_SCHEDULE:
                fragment = ScheduleFragment.getInstance();
                break;
            default:
                fragment = MeditationFragment.getInstance();
                break;
        }
        getFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), fragment)
                .commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The tab fragments rebuild the menu from their own resources, so the settings item is
        // added here, after them.
        if (menu.findItem(R.id.menu_main_settings) == null) {
            menu.add(Menu.NONE, R.id.menu_main_settings, Menu.CATEGORY_SECONDARY, R.string.menu_item_settings)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_main_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MeditationStudioApplication.REQUEST_CALENDAR_PERMISSION_RESULT_CODE) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            EventBus.getInstance().publishEvent(granted ? new PermissionCalendarGranted() : new PermissionCalendarNotGranted());
        }
    }

    @Override
    protected void onDestroy() {
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
