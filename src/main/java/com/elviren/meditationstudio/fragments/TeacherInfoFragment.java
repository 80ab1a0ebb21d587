/*
 * Shows a teacher's long bio, taking the teacher from the Parceler-wrapped arguments that
 * getInstance stores.
 */
package com.elviren.meditationstudio.fragments;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.elviren.meditationstudio.models.Teacher;
import com.meditationstudio.R;

import org.parceler.Parcels;

public class TeacherInfoFragment extends BaseFragment {
    public static final String EXTRA_TEACHER = "extra_teacher";


    private Teacher mTeacher;
    @BindView(R.id.teacher_bio_long) protected TextView mTeacherBioLong;


    /**
     * EXTRA_TEACHER holds the Parceler-wrapped teacher, which initViews unwraps.
     */
    public static TeacherInfoFragment getInstance(Teacher teacher) {
        TeacherInfoFragment fragment = new TeacherInfoFragment();
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_TEACHER, Parcels.wrap(teacher));
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    void initViews() {
        mTeacher = Parcels.unwrap(getArguments().getParcelable(EXTRA_TEACHER));
        // A null teacher leaves the bio text as the layout defines it.
        if(mTeacher != null) {
            mTeacherBioLong.setText(mTeacher.getBio());
        }
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_teacher_info;
    }
}
