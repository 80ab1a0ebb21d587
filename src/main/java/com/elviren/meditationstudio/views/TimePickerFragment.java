/*
 * Dialog fragment that opens a twelve-hour time picker at 12:00 and forwards the chosen time to
 * its hosting activity when that activity implements the time-set listener.
 */
package com.elviren.meditationstudio.views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import com.meditationstudio.R;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
    public static TimePickerFragment getInstance(){
        return new TimePickerFragment();
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The start time is fixed, so no earlier choice is restored.
        int hour = 12;
        int minute = 0;

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, hour, minute, false);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Unlike the date picker, no check that the picker is shown is made before forwarding.
        if(getActivity() instanceof TimePickerDialog.OnTimeSetListener){
            ((TimePickerDialog.OnTimeSetListener)getActivity()).onTimeSet(view, hour, minute);
        }
    }
}
