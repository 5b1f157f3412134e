/*
 * Shows a date picker that opens on today's date and passes the chosen date to the host activity.
 * onAttach casts the activity to OnDateOfBirthSelectedListener and stores it. onCreateDialog
 * builds the platform DatePickerDialog with this fragment as its listener, and onDateSet forwards
 * the pick to the stored listener.
 */
package com.obvirix.app.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.obvirix.app.TinyLogger;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener  {

    private OnDateOfBirthSelectedListener dateOfBirthSelectedListener;

    public interface OnDateOfBirthSelectedListener {
        /**
         * month is zero-based as DatePickerDialog delivers it, so choosing 5 March 2001 arrives as
         * (2001, 2, 5).
         */
        void dateOfBirthSelected(int year, int month, int day);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is also zero-based, matching what DatePickerDialog expects, so no
        // adjustment is needed.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        TinyLogger.Log("Date set!");
        // Relies on onAttach having stored the listener, which the fragment lifecycle runs before
        // the dialog exists.
        dateOfBirthSelectedListener.dateOfBirthSelected(year, month, day);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            dateOfBirthSelectedListener = (OnDateOfBirthSelectedListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity named, so a host that does not implement the interface
            // fails on attach with a clear message instead of later on a date pick.
            throw new ClassCastException(activity.toString()
                    + " must implement OnDateOfBirthSelectedListener");
        }
    }
}
