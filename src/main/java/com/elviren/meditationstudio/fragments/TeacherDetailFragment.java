/*
 * Shows one teacher's headshot and short bio, reading the teacher back from the arguments that
 * getInstance packs with Parceler.
 */
package com.elviren.meditationstudio.fragments;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.meditationstudio.R;
import com.squareup.picasso.Picasso;

import org.parceler.Parcels;

public class TeacherDetailFragment extends BaseFragment {
    public static final String EXTRA_TEACHER = "extra_teacher";
    private Teacher mTeacher;
    @BindView(R.id.teacher_short_bio)
    protected TextView mShortBio;
    @BindView(R.id.teacher_headshot)
    protected ImageView mHeadshot;

    /**
     * The teacher travels in the arguments bundle under EXTRA_TEACHER so initViews can unwrap it
     * after the fragment is created.
     */
    public static TeacherDetailFragment getInstance(Teacher teacher) {
        TeacherDetailFragment fragment = new TeacherDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_TEACHER, Parcels.wrap(teacher));
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    void initViews() {
        mTeacher = Parcels.unwrap(getArguments().getParcelable(EXTRA_TEACHER));

        // Resolves the teacher's large-image asset name to a drawable resource id and has Picasso
        // load that drawable into mHeadshot.
        Picasso.with(getActivity())
              .load(DrawableHelper.getDrawableIdForName(getActivity(), mTeacher.getTeacherLargeImageAssetName()))
              .into(mHeadshot);

        //Description is equivalent to a short bio
        if (mTeacher != null) {
            mShortBio.setText(mTeacher.getDescription());
        }
    }


    @Override
    int getLayoutResId() {
        return R.layout.fragment_teacher_detail;
    }
}
