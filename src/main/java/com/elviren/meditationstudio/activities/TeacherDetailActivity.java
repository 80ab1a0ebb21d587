/*
 * Shows one teacher on a parallax detail screen, with a header fragment for the teacher and a
 * pager fragment of the teacher's content below it. The teacher arrives as a Parcels-wrapped
 * intent extra built by getLaunchIntent and is unwrapped in initData. It is then handed to both
 * fragments and to the toolbar title, so those steps rely on initData having run first. The pager
 * fragment reports through onTabsSet whether it shows tabs, and that decides the app bar's
 * elevation.
 */
package com.elviren.meditationstudio.activities;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.elviren.meditationstudio.fragments.TeacherDetailFragment;
import com.elviren.meditationstudio.fragments.TeacherViewPagerFragment;
import com.elviren.meditationstudio.models.Teacher;
import com.meditationstudio.R;

import org.parceler.Parcels;

/**
 * A teacher's headshot and short bio above the teacher's courses and meditations.
 */
public class TeacherDetailActivity extends ParallaxDetailActivity implements TeacherViewPagerFragment.OnTabsSetListener {

    public static final String EXTRA_TEACHER = "extra_teacher";

    private Teacher mTeacher;

    /**
     * The extra holds a Parcels wrapper, so it must be read back with Parcels.unwrap under the
     * same key, as initData does.
     */
    public static Intent getLaunchIntent(Context context, Teacher teacher) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra(EXTRA_TEACHER, Parcels.wrap(teacher));
        return intent;
    }

    @Override
    protected void initData() {
        super.initData();
        // The base setup runs first. mTeacher may still end up null, and initToolbar checks for
        // that before it reads the name.
        mTeacher = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_TEACHER));
    }

    @Override
    void initHeaderFragment() {
        getFragmentManager().beginTransaction()
                .replace(R.id.header_container, TeacherDetailFragment.getInstance(mTeacher))
                .commit();
    }

    @Override
    void initViews() {
        TeacherViewPagerFragment fragment = TeacherViewPagerFragment.getInstance(mTeacher);
        // Set before the fragment builds its tabs, which is when the listener is told.
        fragment.setTabSetListener(this);
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, fragment)
                .commit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (mTeacher != null) {
            getSupportActionBar().setTitle(mTeacher.getFullName());
        }
    }

    @Override
    public void onTabsSet(boolean isTabSet) {
        // A visible tab strip carries its own shadow, so the app bar stays flat above it.
        if (isTabSet) {
            // Clearing the state list animator comes first because the app bar's animator would
            // otherwise apply its own elevation on the next state change and undo the zero below.
            appBarLayout.setStateListAnimator(null);
            appBarLayout.setElevation(0);
        } else {
            // With no tabs the app bar keeps its shadow behaviour, showing elevation once the
            // header collapses.
            showElevationOnCollapse();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, so the user returns to whichever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
