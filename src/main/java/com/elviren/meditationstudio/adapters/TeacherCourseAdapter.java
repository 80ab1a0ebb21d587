/*
 * Course list that binds each row as CourseAdapter does, then hides that row's teacher name.
 */
package com.elviren.meditationstudio.adapters;

import android.view.View;

import com.elviren.meditationstudio.models.Course;

import java.util.List;

public class TeacherCourseAdapter extends CourseAdapter {

    public TeacherCourseAdapter(final List<Course> courses) {
        super(courses);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Hidden after the base bind, so the base bind cannot make it visible again.
        holder.mTeacherName.setVisibility(View.GONE);
    }
}
