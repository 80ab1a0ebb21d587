/*
 * Detail screen for a course on the parallax layout. initData unwraps the Course from the intent,
 * and the header and list fragments each receive it. The toolbar shows the course name when it has
 * one.
 */
package com.elviren.meditationstudio.activities;

import android.text.TextUtils;
import android.view.MenuItem;

import com.elviren.meditationstudio.fragments.CourseAboutPlayerFragment;
import com.elviren.meditationstudio.fragments.CourseMeditationListFragment;
import com.elviren.meditationstudio.models.Course;
import com.meditationstudio.R;

import org.parceler.Parcels;

public class CourseDetailActivity extends ParallaxDetailActivity {

    public static final String EXTRA_COURSE_DATA = "extra_course_data";
    private Course mCourse;

    @Override
    protected void initData() {
        // Keeps the parent's data setup and loads the course afterwards.
        super.initData();
        // The course is a Parceler-wrapped Parcelable stored directly in the intent extras under
        // EXTRA_COURSE_DATA.
        mCourse = Parcels.unwrap(getIntent().getExtras().getParcelable(EXTRA_COURSE_DATA));
    }

    @Override
    void initHeaderFragment() {
        getFragmentManager().beginTransaction()
                .replace(R.id.header_container, CourseAboutPlayerFragment.getInstance(mCourse))
                .commit();
    }

    @Override
    void initViews() {
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, CourseMeditationListFragment.getInstance(mCourse))
                .commit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A null course or an empty name keeps the existing title.
        if (mCourse != null && !TextUtils.isEmpty(mCourse.getName())) {
            getSupportActionBar().setTitle(mCourse.getName());
        }
        showElevationOnCollapse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returns true after handling back, so super and the fragments are not consulted.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
