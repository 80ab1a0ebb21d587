/*
 * Hosts the course-info fragment in a closable modal screen on top of BaseActivity. initViews puts
 * the fragment into BaseActivity's container; initToolbar shows the title through mCustomTitle and
 * uses a close icon as the up button.
 */
package com.elviren.meditationstudio.activities;

import com.elviren.meditationstudio.fragments.CourseInfoFragment;
import com.meditationstudio.R;

/**
 * Modal containing more information about our custom courses.
 */

public class CourseInfoActivity extends BaseActivity {

    @Override
    void initViews() {
        getFragmentManager().beginTransaction().replace(getFragmentContainerId(), CourseInfoFragment.getInstance())
                .commit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The action bar's own title is blanked so only mCustomTitle shows text.
        getSupportActionBar().setTitle("");
        mCustomTitle.setText(R.string.course_info_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        showAppbarShadow();
    }
}
