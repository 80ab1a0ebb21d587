/*
 * Connects a ScheduleFragment to its layout. The constructor finds the calendar view and recycler
 * view by id and resolves the two dot colours, and unbind clears the two view fields.
 */
package com.elviren.meditationstudio.fragments;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meditationstudio.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  @UiThread
  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    this.target = target;

    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", MaterialCalendarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The colours are resolved from the source view's context. unbind leaves these int fields
    // alone and clears only the view references.
    Context context = source.getContext();
    target.eventDotColor = ContextCompat.getColor(context, R.color.ms_teal);
    target.todayDotColor = ContextCompat.getColor(context, android.R.color.white);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleFragment target = this.target;
    // A second unbind ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.mRecyclerView = null;
  }
}
