/*
 * Dialog fragment that shows a date picker starting at a given day, or at today when none is
 * given, and forwards the chosen date to its hosting activity. The start day is kept in the
 * fragment arguments, and the dialog reads it back from there each time it is created.
 */
package com.elviren.meditationstudio.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.DatePicker;

import com.meditationstudio.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
    /**
     * Argument key under which the preselected day is stored.
     */
    public static final String EXTRA_SELECTED_DAY = "extra_selected_day";

    public static DatePickerFragment getInstance(@Nullable CalendarDay selectedDay){
        final DatePickerFragment fragment = new DatePickerFragment();
        final Bundle args = new Bundle();
        // With no day the key is left out, so the later lookup yields null and today is used.
        if(selectedDay != null){
            args.putParcelable(EXTRA_SELECTED_DAY, selectedDay);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        CalendarDay selectedDay = null;

        if(getArguments() != null){
            selectedDay = getArguments().getParcelable(EXTRA_SELECTED_DAY);
        }

        // Use the current date as the default date in the picker

        int year;
        int month;
        int day;

        if(selectedDay != null){
            year = selectedDay.getYear();
            month = selectedDay.getMonth();
            day = selectedDay.getDay();
        }else {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            // The dialog takes a zero-based month, which is what Calendar.MONTH returns here.
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The date is passed on only when the activity implements the listener and the picker is
        // shown; otherwise the selection is dropped.
        if(getActivity() instanceof DatePickerDialog.OnDateSetListener && view.isShown()){
            ((DatePickerDialog.OnDateSetListener)getActivity()).onDateSet(view, year, month, day);
        }
    }
}
