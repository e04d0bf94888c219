/*
 * Turns a date picked in the dialog into a date search. It stores the date in the activity's
 * shared calendar and shows it as dd-MM-yyyy in the date field. It then empties the registration
 * number field and starts a fetch for the current page.
 */
package com.dratevan.vodafone.ekyc.client.GST_Reports.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final GstReportsActivity activity;

    DateSetListener(GstReportsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        activity.dateInput.setText(sdf.format(activity.calendar.getTime()));
        // Emptied first, so the registration number read back below is always empty and the search
        // runs by date alone.
        activity.regNoInput.setText("");
        String day = activity.dateInput.getText().toString();
        String regNo = activity.regNoInput.getText().toString();

        activity.dateSearch = true;
        activity.searchType = "gst_search_date";
        new FetchReportsTask(activity, activity, regNo, day, String.valueOf(activity.pageNumber), activity.searchType).execute();

    }

}
