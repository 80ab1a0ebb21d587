/*
 * Shows a modal for one course, found in the database by name, painted in a theme color the caller
 * passes, and closed by a single button that records the modal as seen. createIntent packs the
 * course name and color into the launching Intent, and onCreate reads them back. onCreate then
 * fills the bound views with the course, its teacher, a tinted course image and a body text chosen
 * by course id.
 */
package com.elviren.meditationstudio.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Course;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.utils.DrawableHelper;
import com.elviren.meditationstudio.utils.GlobalSettings;
import com.elviren.meditationstudio.utils.ScribbleImageUtil;
import com.meditationstudio.R;

/**
 * Displays course information to the user in a modal.
 */

public class CourseDownloadModalActivity extends AppCompatCalligraphy {

    /**
     * These key strings only need to match between createIntent and onCreate; callers should use
     * the constants rather than literals.
     */
    public static final String EXTRA_COURSE_NAME = "extra_meditation_name";
    public static final String EXTRA_MEDITATION_THEME_COLOR = "extra_meditation_theme_color";

    @BindView(R.id.container)
    RelativeLayout mViewContainer;
    @BindView(R.id.course_name)
    TextView mCourseName;
    @BindView(R.id.teacher_name)
    TextView mTeacherName;
    @BindView(R.id.scribble)
    ImageView mScribble;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.button)
    TextView mButton;

    /**
     * Must be a string Color.parseColor accepts, such as "#3A7BD5"; a malformed value makes
     * onCreate throw IllegalArgumentException.
     */
    private String mColorString;
    private Course mCourse;
    private Teacher mTeacher;

    /**
     * The course name is used later as a database lookup key, so it must match a stored course
     * name.
     */
    public static Intent createIntent(Activity parentActivity, String courseName, String themeColor) {
        Intent intent = new Intent(parentActivity, CourseDownloadModalActivity.class);
        intent.putExtra(EXTRA_COURSE_NAME, courseName);
        intent.putExtra(EXTRA_MEDITATION_THEME_COLOR, themeColor);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_download_modal);
        // Binding has to follow setContentView, because it searches the inflated layout, and
        // precede every use of the view fields below.
        ButterKnife.bind(this);

        // The teacher lookup on the next lines reads the teacher id from this course, so the
        // course must be loaded first.
        mCourse = MSDatabaseHelper.getInstance().getCourseByName(getIntent().getStringExtra(EXTRA_COURSE_NAME));
        mColorString = getIntent().getStringExtra(EXTRA_MEDITATION_THEME_COLOR);
        mTeacher = MSDatabaseHelper.getInstance().getTeacherById(mCourse.getTeacher());

        mViewContainer.setBackgroundColor(Color.parseColor(mColorString));
        mButton.setTextColor(Color.parseColor(mColorString));

        mCourseName.setText(mCourse.getName());
        // The teacher line reads "with " plus the full name.
        String teacherNameText = "with " + mTeacher.getFullName();
        mTeacherName.setText(teacherNameText);

        // The course image is picked by ScribbleImageUtil and resolved to a drawable by name, then
        // tinted white so it shows on the colored background.
        Drawable scrib = DrawableHelper.getDrawableForName(this, ScribbleImageUtil.getCourseImage(mCourse, true));
        scrib = DrawableHelper.tintDrawable(this, scrib, android.R.color.white);
        mScribble.setImageDrawable(scrib);
        // The unique id is compared without regard to case, so "crs2" also selects the happiness
        // text; any id other than these three leaves the content text as the layout defines it.
        if (mCourse.getUnique_id().equalsIgnoreCase("CRS1")) {
            mContent.setText(getString(R.string.course_download_modal_message_essentials));
        } else if (mCourse.getUnique_id().equalsIgnoreCase("CRS2")) {
            mContent.setText(getString(R.string.course_download_modal_message_happiness));
        } else if (mCourse.getUnique_id().equalsIgnoreCase("CRS3")) {
            mContent.setText(getString(R.string.course_download_modal_message_habits));
        }
    }

    @OnClick(R.id.button)
    public void onConfirmClicked() {
        // The seen flag is set only here, so leaving with Back does not mark the modal as seen.
        GlobalSettings.getInstance().setUserHasSeenCourseDownloadModal(true);
        finish();
    }
}
