/*
 * Extends the base activity's binding with the views and click handlers that EventDetailActivity
 * declares. The constructor calls super first so the base fields are bound, then finds each view
 * by id, sets the field and keeps every clicked view so its listener can be removed. unbind clears
 * this class's fields and listeners before calling super.unbind, the reverse of binding. Both the
 * meditation row and the empty meditation container route to onMeditationClicked.
 */
package com.elviren.meditationstudio.activities;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meditationstudio.R;

public class EventDetailActivity_ViewBinding extends ScheduleEventBaseActivity_ViewBinding {
  /**
   * Typed as EventDetailActivity, so the subclass fields can be set; null once unbind has run.
   */
  private EventDetailActivity target;

  private View view2131296393;

  private View view2131296500;

  private View view2131296697;

  private View view2131296501;

  private View view2131296745;

  private View view2131296409;

  private View view2131296316;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Searches from the window's decor view, so it only works after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The edit button is bound as a field and as the onEditClick trigger from one lookup.
    view = Utils.findRequiredView(source, R.id.edit_fab, "field 'mEditFab' and method 'onEditClick'");
    target.mEditFab = Utils.castView(view, R.id.edit_fab, "field 'mEditFab'", FloatingActionButton.class);
    view2131296393 = view;
    // Debouncing drops a second click that arrives before the first is handled, so one quick
    // double tap enters edit mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.session_coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.eventDetailContainer = Utils.findRequiredViewAsType(source, R.id.event_detail_container, "field 'eventDetailContainer'", RelativeLayout.class);
    target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleTextView'", TextView.class);
    // Two views share onMeditationClicked; each is stored on its own so unbind can detach both.
    view = Utils.findRequiredView(source, R.id.meditation, "method 'onMeditationClicked'");
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeditationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.meditation_empty_container, "method 'onMeditationClicked'");
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeditationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_when, "method 'onWhenClicked'");
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete, "method 'onDeleteClicked'");
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    // The teacher image has a click binding only, no field.
    view = Utils.findRequiredView(source, R.id.teacher_image, "method 'onTeacherImageClicked'");
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeacherImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_button, "method 'onMeditationFabClicked'");
    view2131296409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeditationFabClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    // A second unbind throws here, before the base binding is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditFab = null;
    target.mCoordinatorLayout = null;
    target.eventDetailContainer = null;
    target.mToolbarTitleTextView = null;

    // Every stored view loses its listener, so later clicks no longer reach the activity.
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131296409.setOnClickListener(null);
    view2131296409 = null;

    // The base binding is cleared last, after this subclass's fields.
    super.unbind();
  }
}
