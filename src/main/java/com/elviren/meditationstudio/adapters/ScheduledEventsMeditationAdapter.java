/*
 * Lists meditations scheduled as calendar events, reusing MeditationAdapter rows with
 * per-meditation colours, no headers, no re-sorting and no teacher image. setItems keeps the
 * meditation list and the calendar list side by side, so row i pairs meditation i with calendar
 * instance i. Each title shows the event's start time, and the metadata line shows the name and
 * duration. Tapping a row that has a calendar entry opens the event detail, while taps on the
 * button or teacher image do nothing.
 */
package com.elviren.meditationstudio.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.elviren.meditationstudio.activities.EventDetailActivity;
import com.elviren.meditationstudio.models.CalendarInstanceModel;
import com.elviren.meditationstudio.models.Meditation;
import com.elviren.meditationstudio.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduledEventsMeditationAdapter extends MeditationAdapter {

    private List<CalendarInstanceModel> mCalendarItems;
    private SimpleDateFormat localDateFormat;
    private final Typeface typeface;

    public ScheduledEventsMeditationAdapter(Context context) {
        super(context);
        // Formats start times on a 12-hour clock with an AM/PM marker, for example 7:05 PM.
        localDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.ttf");
    }

    public void setItems(List<Meditation> newItems, List<CalendarInstanceModel> calendarModels) {
        // Sorting is disabled and no headers are inserted, so meditation positions stay aligned
        // with the calendar list stored next.
        super.setItems(newItems);
        mCalendarItems = calendarModels;
    }

    @Override
    protected boolean shouldInsertHeaders() {
        return false;
    }

    @Override
    protected boolean usesVariousMeditationColoring() {
        return true;
    }

    /**
     * Left empty so the list keeps the caller's order, which the position pairing with
     * mCalendarItems relies on.
     */
    @Override
    protected void sortItems(List<Meditation> allMedis) {
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        return new ScheduledEventsMeditationAdapter.ViewHolder(view);
    }

    public class ViewHolder extends MeditationAdapter.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(final int position) {
            super.bindView(position);

            // Runs after super.bindView and replaces the row click listener set there. Without a
            // calendar entry the base listener stays, and it leads to the empty handleFabClick
            // below.
            final CalendarInstanceModel calendarModel = getCalendarModel(position);
            if (calendarModel != null) {
                mViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSessionDetail((Meditation) getItemAtPosition(position), calendarModel);
                    }
                });
            }
        }

        @Nullable
        private CalendarInstanceModel getCalendarModel(int position) {
            // Both a null and an empty calendar list give null, so rows still bind without event
            // data. Otherwise the list must be at least as long as the item list.
            if (mCalendarItems == null || mCalendarItems.isEmpty()) {
                return null;
            }

            return mCalendarItems.get(position);
        }

        private void openSessionDetail(Meditation meditation, CalendarInstanceModel calendarModel) {
            getContext().startActivity(EventDetailActivity.buildIntent(getContext(), meditation, calendarModel));
        }

        @Override
        protected boolean shouldDisplayTeacher() {
            return false;
        }

        @Override
        protected void handleTitleText(Meditation meditation, int position) {
            // The typeface is set on every bind. The title text changes only when a calendar entry
            // exists.
            mSessionTitle.setTypeface(typeface);
            CalendarInstanceModel calendarModel = getCalendarModel(position);
            if (calendarModel != null) {
                String timeShort = localDateFormat.format(calendarModel.startDate.getTime());
                mSessionTitle.setText(timeShort);
            }
        }

        @Override
        protected void handleMetadataText(Meditation meditation) {
            List<String> columns = new ArrayList<>();

            // The meditation name moves from the title to the metadata line, giving "name •
            // duration".
            columns.add(meditation.getFormattedName());

            columns.add(TimeUtils.minutesStringFromDuration(meditation.getDuration()));

            String[] cols = columns.toArray(new String[columns.size()]);
            SpannableStringBuilder concatColumns = concatWithBullets(cols);

            mSessionTechniqueAndTime.setText(concatColumns);
        }

        @Override
        protected void handleFabClick(Meditation meditation) {
            // Override so clicking on the fab or the row does nothing
        }

        @Override
        protected void handleTeacherClick(Meditation meditation) {
            // Override so clicking on the teacher image does nothing
        }
    }
}
