package com.elviren.meditationstudio.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elviren.meditationstudio.views.circularprogressfab.FabButton;
import com.meditationstudio.R;

/**
 * super(target, source) binds BaseActivity's fields first. Subclass bindings may replace the click
 * listeners set here.
 */
public class ScheduleEventBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScheduleEventBaseActivity target;

  private View viewMeditationEmptyContainer;

  private View viewMeditation;

  private View viewWhen;

  @UiThread
  public ScheduleEventBaseActivity_ViewBinding(ScheduleEventBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleEventBaseActivity_ViewBinding(final ScheduleEventBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCreateSessionSpinner = Utils.findRequiredViewAsType(source, R.id.create_session_spinner, "field 'mCreateSessionSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.meditation_empty_container, "field 'mMeditationEmptyContainer' and method 'onMeditationClicked'");
    target.mMeditationEmptyContainer = view;
    viewMeditationEmptyContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeditationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.meditation, "field 'mMeditationContainer' and method 'onMeditationClicked'");
    target.mMeditationContainer = view;
    viewMeditation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeditationClicked();
      }
    });
    target.mDeleteContainer = Utils.findRequiredViewAsType(source, R.id.delete_container, "field 'mDeleteContainer'", View.class);
    target.mMeditationName = Utils.findRequiredViewAsType(source, R.id.tv_session_title, "field 'mMeditationName'", TextView.class);
    target.mMeditationTechniqueAndTime = Utils.findRequiredViewAsType(source, R.id.tv_session_technique_and_time, "field 'mMeditationTechniqueAndTime'", TextView.class);
    target.mMeditationCollectionTitle = Utils.findRequiredViewAsType(source, R.id.tv_session_collection_title, "field 'mMeditationCollectionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_when, "field 'mWhenView' and method 'onWhenClicked'");
    target.mWhenView = Utils.castView(view, R.id.tv_when, "field 'mWhenView'", TextView.class);
    viewWhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhenClicked();
      }
    });
    target.mTeacherImage = Utils.findRequiredViewAsType(source, R.id.teacher_image, "field 'mTeacherImage'", ImageView.class);
    target.mMeditationFabButton = Utils.findRequiredViewAsType(source, R.id.fab_button, "field 'mMeditationFabButton'", FabButton.class);
  }

  @Override
  public void unbind() {
    ScheduleEventBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCreateSessionSpinner = null;
    target.mMeditationEmptyContainer = null;
    target.mMeditationContainer = null;
    target.mDeleteContainer = null;
    target.mMeditationName = null;
    target.mMeditationTechniqueAndTime = null;
    target.mMeditationCollectionTitle = null;
    target.mWhenView = null;
    target.mTeacherImage = null;
    target.mMeditationFabButton = null;

    viewMeditationEmptyContainer.setOnClickListener(null);
    viewMeditationEmptyContainer = null;
    viewMeditation.setOnClickListener(null);
    viewMeditation = null;
    viewWhen.setOnClickListener(null);
    viewWhen = null;

    super.unbind();
  }
}
