/*
 * Shows one scheduled meditation session and lets the user switch it into an edit mode to change,
 * save or delete it. mCurrentState drives the screen: updateViewState applies the detail or edit
 * look, and each click handler checks the state before acting. In detail mode taps play the
 * meditation or open the teacher page; in edit mode they open ScheduleEventBaseActivity's pickers.
 * buildIntent packs the meditation and calendar event, initData unpacks them, and initViews and
 * the handlers then use them without null checks. Leaving edit mode recreates the activity in
 * detail mode.
 */
package com.elviren.meditationstudio.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.CalendarInstanceModel;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.models.Teacher;
import com.elviren.meditationstudio.models.Technique;
import com.elviren.meditationstudio.utils.CalendarManager;
import com.elviren.meditationstudio.utils.MeditationClickUtil;
import com.elviren.meditationstudio.utils.TimeUtils;
import com.meditationstudio.R;

import org.parceler.Parcels;

public class EventDetailActivity extends ScheduleEventBaseActivity {
    /**
     * Values of mCurrentState: detail is read-only, edit allows changes, saving and deleting.
     */
    public static final int STATE_DETAIL = 0;
    public static final int STATE_EDIT = 1;

    @BindView(R.id.edit_fab)
    FloatingActionButton mEditFab;
    @BindView(R.id.session_coordinator_layout)
    protected CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.event_detail_container)
    protected RelativeLayout eventDetailContainer;
    @BindView(R.id.toolbar_title)
    protected TextView mToolbarTitleTextView;

    /**
     * Starts in detail mode; only onEditClick moves it to edit, and only the home button moves it
     * back.
     */
    private int mCurrentState = STATE_DETAIL;
    /**
     * Spinner background saved when detail mode removes it, so edit mode can put it back.
     */
    private Drawable originalDropDownBackground;

    /**
     * The meditation is wrapped with Parcels so it can travel in the Intent, while the calendar
     * model goes in directly; the keys must match those read in initData.
     */
    public static Intent buildIntent(Context context, Meditation meditation, CalendarInstanceModel
            calendarInstanceModel) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("extra_meditation", Parcels.wrap(meditation));
        intent.putExtra("extra_selected_calendar_date", calendarInstanceModel);
        return intent;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_create_session;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_session_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The event takes its meditation id and title from the unwrapped meditation, so the saved
        // event always names the meditation shown.
        mMeditation = Parcels.unwrap(getIntent().getExtras().getParcelable("extra_meditation"));
        mCalendarEvent = getIntent().getExtras().getParcelable("extra_selected_calendar_date");
        mCalendarEvent.meditationUid = mMeditation.getUnique_id();
        mCalendarEvent.title = mMeditation.getFormattedName();
        // Recurrence stays locked until onEditClick enables the spinner.
        mCreateSessionSpinner.setEnabled(false);
    }

    @Override
    void initViews() {
        super.initViews();
        // Applies the detail or edit look first: toolbar height, button visibility and the menu.
        updateViewState();
        // A stored session always names a meditation here, so the empty placeholder is hidden and
        // the meditation row shown.
        mMeditationEmptyContainer.setVisibility(View.GONE);
        mMeditationContainer.setVisibility(View.VISIBLE);
        mMeditationName.setText(mMeditation.getFormattedName());
        mMeditationCollectionTitle.setVisibility(View.GONE);
        Teacher teacher = MSDatabaseHelper.getInstance().getTeacherById(mMeditation.getTeacher());
        String teacherImageName = teacher.getTeacherSmallImageAssetname();
        // The teacher image is found by drawable name at runtime; getIdentifier returns 0 when no
        // drawable has that name.
        mTeacherImage.setImageResource(getResources().getIdentifier(teacherImageName,"drawable",getPackageName()));
        mMeditationFabButton.setColor(Color.parseColor(mMeditation.getColor()));
        // Each technique name is followed by " • ", then the duration string is appended;
        // techniques Breath and Body with 10 minutes give "Breath • Body • " plus the output of
        // minutesStringFromDuration.
        StringBuilder techniqueNameStringBuilder = new StringBuilder();
        for (Technique technique : mMeditation.getTechniques()) {
            techniqueNameStringBuilder.append(technique.getName()).append(" \u2022 ");
        }
        techniqueNameStringBuilder.append(TimeUtils.minutesStringFromDuration(mMeditation.getDuration()));
        mMeditationTechniqueAndTime.setText(techniqueNameStringBuilder.toString());


        // Two lines, day above time, built with the base class formatters.
        mWhenView.setText(dayFormatter.format(mCalendarEvent.startDate.getTime()) + "\n" +
                timeFormatter.format(mCalendarEvent.startDate.getTime()));
        // Maps the recurrence to spinner positions 0 to 5, so this order must match the spinner's
        // entries; any other interval leaves the selection unchanged.
        switch (mCalendarEvent.recurrenceInterval) {
            case REPEAT_NEVER:
                mCreateSessionSpinner.setSelection(0);
                break;
            case REPEAT_DAILY:
                mCreateSessionSpinner.setSelection(1);
                break;
            case REPEAT_WEEKLY:
                mCreateSessionSpinner.setSelection(2);
                break;
            case REPEAT_2_WEEKS:
                mCreateSessionSpinner.setSelection(3);
                break;
            case REPEAT_4_WEEKS:
                mCreateSessionSpinner.setSelection(4);
                break;
            case REPEAT_MONTHLY:
                mCreateSessionSpinner.setSelection(5);
                break;
            default:
                break;
        }
        updateMeditationFabIcon();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

        // The title comes from the meditation only once one has been loaded.
        if (mMeditation != null) {
            mToolbarTitleTextView.setText(mMeditation.getFormattedName());
        }
    }

    @OnClick(R.id.edit_fab)
    public void onEditClick() {
        // Entering edit mode unlocks recurrence, and updateViewState shrinks the toolbar, shows
        // delete and refreshes the menu so save appears.
        mCurrentState = STATE_EDIT;
        mToolbarTitleTextView.setText(R.string.session_edit_session);
        mCreateSessionSpinner.setEnabled(true);
        updateViewState();
    }

    @OnClick({R.id.meditation_empty_container, R.id.meditation})
    @Override
    public void onMeditationClicked() {
        // In edit mode this opens the base class meditation picker; in detail mode it acts like
        // the play button.
        if (mCurrentState == STATE_EDIT) {
            super.onMeditationClicked();
        } else {
            onMeditationFabClicked();
        }
    }

    @OnClick(R.id.tv_when)
    @Override
    public void onWhenClicked() {
        // In detail mode the time is read-only, so taps do nothing.
        if (mCurrentState == STATE_EDIT) {
            super.onWhenClicked();
        }
    }

    @OnClick(R.id.button_delete)
    public void onDeleteClicked() {
        // Deleting works only in edit mode, the only mode that shows the delete container.
        if (mCurrentState == STATE_EDIT) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title(R.string.delete_event)
                    .content(R.string.delete_event_message)
                    .positiveText(R.string.delete)
                    // A repeating session can also end its series before this one.
                    .neutralText(mCalendarEvent.recurrenceInterval == CalendarInstanceModel.RecurrenceInterval.REPEAT_NEVER
                            ? null : getString(R.string.delete_all_future))
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                            // The neutral choice passes the whole event so CalendarManager can
                            // remove the later instances of the series; the positive choice below
                            // deletes only this event by id. Both close the screen.
                            CalendarManager.getInstance(EventDetailActivity.this).deleteAllFutureInstances(mCalendarEvent);
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                            CalendarManager.getInstance(EventDetailActivity.this).deleteEvent(mCalendarEvent.eventId);
                            dialog.dismiss();
                            finish();
                        }
                    }).
                    negativeText(android.R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).typeface("Avenir-Light.ttf", "Avenir-Light.ttf").build();
            dialog.show();
        }
    }

    @OnClick(R.id.teacher_image)
    public void onTeacherImageClicked() {
        // The teacher page opens only from detail mode.
        if (mCurrentState == STATE_DETAIL) {
            Teacher teacher = MSDatabaseHelper.getInstance().getTeacherById(mMeditation.getTeacher());
            startActivity(TeacherDetailActivity.getLaunchIntent(this, teacher));
        }
    }

    @OnClick(R.id.fab_button)
    public void onMeditationFabClicked() {
        // MeditationClickUtil decides what the tap means; play requests are ignored here, and
        // download and pause requests both end in a snackbar saying the meditation is not
        // downloaded.
        if (mCurrentState == STATE_DETAIL) {
            MeditationClickUtil.onFabClick(this, mMeditation, new MeditationClickUtil.FabClickCallback() {
                @Override
                public void onPlayRequest(Meditation meditationToPlay) {
                    //not used for detail view
                }

                @Override
                public void onDownloadRequest(Meditation meditationToDownload) {
                    showNotDownloadedSnackbar(meditationToDownload);
                }

                @Override
                public void onPauseRequest(Meditation meditationToPause) {
                    showNotDownloadedSnackbar(meditationToPause);
                }

                private void showNotDownloadedSnackbar(Meditation meditation) {
                    // The indefinite snackbar stays until Got it is tapped, and five lines let the
                    // long message show in full.
                    final Snackbar snackbar = Snackbar.make(mCoordinatorLayout, R.string.meditation_not_downloaded_message, Snackbar.LENGTH_INDEFINITE);
                    ((TextView) (snackbar.getView().findViewById(R.id.snackbar_text))).setMaxLines(5);
                    snackbar.setAction(R.string.got_it, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            snackbar.dismiss();
                        }
                    });
                    snackbar.show();
                }
            });
        }
    }

    private void initEditState() {
        // Edit mode shrinks the toolbar to the theme's action bar height; if that attribute
        // doesn't resolve, the height stays as it was.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            layoutParams.height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            mToolbar.setLayoutParams(layoutParams);
        }
        mDeleteContainer.setVisibility(View.VISIBLE);
        updateEditFabVisibility(View.GONE);
        if (originalDropDownBackground != null) {
            mCreateSessionSpinner.setBackground(originalDropDownBackground);
        }
    }

    private void initDetailState() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        // Detail mode uses the taller expanded toolbar height.
        layoutParams.height = (int) getResources().getDimension(R.dimen.expanded_toolbar_height);
        mToolbar.setLayoutParams(layoutParams);
        mDeleteContainer.setVisibility(View.GONE);
        // Only an event with a positive id gets the edit button; an id of 0 or less shows none.
        if (mCalendarEvent.eventId > 0) {
            updateEditFabVisibility(View.VISIBLE);
        } else {
            updateEditFabVisibility(View.GONE);
        }
        if (mMeditation != null) {
            mToolbar.setTitle(mMeditation.getFormattedName());
        }
        // The background is stored before it is removed, which hides the dropdown styling while in
        // detail mode.
        originalDropDownBackground = mCreateSessionSpinner.getBackground();
        mCreateSessionSpinner.setBackground(null);
    }

    /**
     * The details container's top margin follows the edit button: session_details_top_margin while
     * it shows, 0 while hidden.
     */
    private void updateEditFabVisibility(int visibility) {
        mEditFab.setVisibility(visibility);
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) eventDetailContainer.getLayoutParams();
        if (visibility == View.VISIBLE) {
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.session_details_top_margin);
        } else {
            layoutParams.topMargin = 0;
        }
    }

    public void updateViewState() {
        if (mCurrentState == STATE_DETAIL) {
            initDetailState();
        } else {
            initEditState();
        }
        // Makes onCreateOptionsMenu run again so the save item follows the new state.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button is the close icon: detail mode leaves the screen, edit mode
            // recreates the activity to return to detail mode.
            case android.R.id.home:
                if (mCurrentState == STATE_DETAIL) {
                    finish();
                } else {
                    mCurrentState = STATE_DETAIL;
                    recreate();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void saveSession() {
        // validate returns a string resource id; the invalid date and invalid title ids show that
        // message in a long toast and stop, and any other value goes on to save.
        switch (mCalendarEvent.validate()) {
            case R.string.invalid_date:
                Toast.makeText(EventDetailActivity.this, getString(R.string.invalid_date), Toast.LENGTH_LONG).show();
                return;
            case R.string.invalid_title:
                Toast.makeText(EventDetailActivity.this, getString(R.string.invalid_title), Toast.LENGTH_LONG).show();
                return;
        }
        mCreateSessionSpinner.setEnabled(false);
        // The stored event is removed by id before super.saveSession runs.
        CalendarManager.getInstance(this).deleteEvent(mCalendarEvent.eventId);
        super.saveSession();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_save is looked up in the menu super builds and hidden in detail mode; returning
        // true keeps the menu shown.
        super.onCreateOptionsMenu(menu);

        //only show save option when editing event
        if (mCurrentState == STATE_DETAIL) {
            MenuItem saveMenuItem = menu.findItem(R.id.menu_save);
            saveMenuItem.setVisible(false);
        }

        return true;
    }

    @Override
    protected void updateActionbarTitle() {
        // Once a meditation is loaded, its name replaces whatever title the base class set.
        super.updateActionbarTitle();
        if (mMeditation != null) {
            getSupportActionBar().setTitle(
                    mMeditation.getFormattedName());
        }
    }
}
