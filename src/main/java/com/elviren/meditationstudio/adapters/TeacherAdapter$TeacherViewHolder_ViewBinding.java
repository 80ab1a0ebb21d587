/*
 * Binds the headshot, name and meditation-count views of a teacher grid row onto its holder, and
 * clears them on unbind. Each lookup fails at once if the view is missing or of another type.
 */
package com.elviren.meditationstudio.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elviren.meditationstudio.views.CircleImageView;
import com.meditationstudio.R;

public class TeacherAdapter$TeacherViewHolder_ViewBinding implements Unbinder {
    private TeacherAdapter.TeacherViewHolder target;

    @UiThread
    public TeacherAdapter$TeacherViewHolder_ViewBinding(TeacherAdapter.TeacherViewHolder target, View source) {
        // The target is kept so unbind can clear the same holder later.
        this.target = target;

        target.mHeadshot = Utils.findRequiredViewAsType(source, R.id.teacher_headshot, "field 'mHeadshot'", CircleImageView.class);
        target.mTeacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mTeacherName'", TextView.class);
        target.mMeditations = Utils.findRequiredViewAsType(source, R.id.teacher_meditations, "field 'mMeditations'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherAdapter.TeacherViewHolder target = this.target;
        // Calling unbind twice throws, because the first call sets the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeadshot = null;
        target.mTeacherName = null;
        target.mMeditations = null;
    }
}
