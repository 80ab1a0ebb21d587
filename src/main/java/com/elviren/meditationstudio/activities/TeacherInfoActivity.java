/*
 * Shows a teacher's long bio as a modal screen. The teacher arrives as a Parcels-wrapped extra
 * under TeacherInfoFragment's key, is unwrapped in initData and is passed to a TeacherInfoFragment
 * placed in the base activity's container. The toolbar shows the name in a custom title view and
 * has a close icon that finishes the activity.
 */
package com.elviren.meditationstudio.activities;

import android.view.MenuItem;

import com.elviren.meditationstudio.fragments.TeacherInfoFragment;
import com.elviren.meditationstudio.models.Teacher;
import com.meditationstudio.R;

import org.parceler.Parcels;

/**
 * Modal with a teacher's long bio.
 */
public class TeacherInfoActivity extends BaseActivity {

    private Teacher mTeacher;

    @Override
    protected void initData() {
        mTeacher = Parcels.unwrap(getIntent().getParcelableExtra(TeacherInfoFragment.EXTRA_TEACHER));
    }

    @Override
    void initViews() {
        getFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), TeacherInfoFragment.getInstance(mTeacher))
                .commit();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The platform title is blanked so that the name appears only once, in mCustomTitle.
        getSupportActionBar().setTitle("");
        if (mTeacher != null) {
            mCustomTitle.setText(mTeacher.getFullName());
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        showAppbarShadow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The close icon ends the modal outright instead of going through back handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
