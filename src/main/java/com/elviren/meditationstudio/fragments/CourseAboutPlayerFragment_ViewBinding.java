/*
 * Adds the course description, teacher image and teacher name views to the base player bindings.
 * The constructor assigns them from the inflated view and unbind clears them, then hands off to
 * the base.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.meditationstudio.R;

@SuppressWarnings("UnusedDeclaration")
public class CourseAboutPlayerFragment_ViewBinding extends AboutPlayerFragment_ViewBinding {
    private CourseAboutPlayerFragment target;

    @UiThread
    public CourseAboutPlayerFragment_ViewBinding(CourseAboutPlayerFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws when the id is missing or the view is the wrong type.
        target.mTeacherImage = Utils.findRequiredViewAsType(source, R.id.teacher_image, "field 'mTeacherImage'", ImageView.class);
        target.mCourseDescription = Utils.findRequiredViewAsType(source, R.id.course_description, "field 'mCourseDescription'", TextView.class);
        target.mTeacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mTeacherName'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseAboutPlayerFragment target = this.target;
        // Nulling target makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTeacherImage = null;
        target.mCourseDescription = null;
        target.mTeacherName = null;

        // The base class clears its shared player views after this class clears its own.
        super.unbind();
    }
}
