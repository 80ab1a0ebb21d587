/*
 * Shows a course's about screen, with description, session count, tinted background, teacher image
 * and name, plus a player for the course's about audio. initData unwraps the course and uses its
 * colour as the theme colour. That colour tints the play/stop icons, the playback control and the
 * background, and tapping the teacher image opens that teacher's detail screen.
 */
package com.elviren.meditationstudio.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elviren.meditationstudio.activities.TeacherDetailActivity;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.elviren.meditationstudio.utils.ScribbleImageUtil;
import com.meditationstudio.R;

import org.parceler.Parcels;

public class CourseAboutPlayerFragment extends AboutPlayerFragment {
    public static final String EXTRA_ABOUT_COURSE_ITEM = "extra_about_course_item";
    @BindView(R.id.course_description)
    TextView mCourseDescription;
    @BindView(R.id.teacher_image)
    ImageView mTeacherImage;
    @BindView(R.id.teacher_name)
    TextView mTeacherName;
    private Course mCourse;

    public static CourseAboutPlayerFragment getInstance(Course course) {
        final CourseAboutPlayerFragment fragment = new CourseAboutPlayerFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ABOUT_COURSE_ITEM, Parcels.wrap(course));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_course_about_player;
    }

    @Override
    protected int getPlaybackControlColor() {
        // Unlike the collection variant, the playback control takes the course's colour.
        return Color.parseColor(mCourse.getColor());
    }

    @Override
    protected void initPlayerControls(){
        super.initPlayerControls();
        // The same play icon is set for both icon slots, replacing the base default.
        mPlaybackControl.setIcon(getPlayIcon(), getPlayIcon());
    }

    @Override
    protected int getMediaResId() {
        // Resolves the course's about audio among raw resources by name.
        return getResources().getIdentifier(mCourse.getPlayableAboutAudioAssetName(), "raw", getActivity().getPackageName());
    }

    @Override
    protected Drawable getPlayIcon(){
        // Both icons are the white drawables tinted with the course colour held in mThemeColor.
        return DrawableHelper.tintDrawableByColor(getResources().getDrawable(R.drawable.ic_play_arrow_white_24dp),
                Color.parseColor(mThemeColor));
    }

    @Override
    protected Drawable getStopIcon(){
        return DrawableHelper.tintDrawableByColor(getResources().getDrawable(R.drawable.ic_stop_white_24dp),
                Color.parseColor(mThemeColor));
    }

    @Override
    void initData() {
        mCourse = Parcels.unwrap(getArguments().getParcelable(EXTRA_ABOUT_COURSE_ITEM));
        // The theme colour is the course's own colour string, so every tint here follows the
        // course.
        mThemeColor = mCourse.getColor();
    }

    @Override
    void initViews() {
        mName.setText(mCourse.getName());

        mCourseDescription.setText(mCourse.getDescription());

        // Counts meditations across the course chapters and appends fixed text; 5 gives "5
        // Sessions" and 1 gives "1 Sessions".
        mNumberOfMeditations.setText(MSDatabaseHelper.getInstance().getNumberOfMeditationsFromChapterList(mCourse.getChapters()) +
                " Sessions");

        String imageAsset = ScribbleImageUtil.getCourseImage(mCourse, false);

        // The background drawable is looked up by the asset name from ScribbleImageUtil and tinted
        // with the course colour and alpha 0x4D.
        mBackgroundImage.setImageDrawable(DrawableHelper.tintDrawableByColorWithAlpha(
                getResources().getDrawable(
                        getResources().getIdentifier(imageAsset, "drawable", getActivity().getPackageName())), Color.parseColor(mThemeColor), 0x4D));

        // Held in a final local so the click listener below can pass this teacher to
        // TeacherDetailActivity under "extra_teacher".
        final Teacher teacher = MSDatabaseHelper.getInstance().getTeacherById(mCourse.getTeacher());

        mTeacherImage.setImageResource(getActivity().getResources().getIdentifier(
                teacher.getTeacherSmallImageAssetname(),
                "drawable", getActivity().getPackageName()));

        mTeacherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                intent.putExtra("extra_teacher", Parcels.wrap(teacher));
                startActivity(intent);
            }
        });

        // Fetches the same teacher again; a null full name hides the view, otherwise the name
        // shows with a "with " prefix.
        String teacherName = MSDatabaseHelper.getInstance().getTeacherById(mCourse.teacher).getFullName();

        if(teacherName != null){
            teacherName = "with " + teacherName;
            mTeacherName.setText(teacherName);
        }else{
            mTeacherName.setVisibility(View.GONE);
        }
    }
}
