/*
 * Wires and clears the four view fields of a CourseAdapter.ViewHolder. The constructor looks each
 * view up by id in the row view, and unbind sets all four back to null. The required-view lookups
 * throw when an id is missing or its view has the wrong type, so item_course must contain all four
 * ids.
 */
package com.elviren.meditationstudio.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class CourseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CourseAdapter.ViewHolder target;

    @UiThread
    public CourseAdapter$ViewHolder_ViewBinding(CourseAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredView(source, R.id.course_container, "field 'mContainer'");
        target.mImage = Utils.findRequiredViewAsType(source, R.id.course_image, "field 'mImage'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'mName'", TextView.class);
        target.mTeacherName = Utils.findRequiredViewAsType(source, R.id.course_teacher_name, "field 'mTeacherName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseAdapter.ViewHolder target = this.target;
        // Unbinding twice throws. target is cleared first so that this binding drops its reference
        // to the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mImage = null;
        target.mName = null;
        target.mTeacherName = null;
    }
}
