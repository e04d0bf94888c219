/*
 * Turns a date picked in the fragment's picker into a date search: the date is stored in the
 * fragment's calendar and shown in the date field, the number field is cleared, and a
 * FetchReportTask is started for the fragment's current page.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class ReportDateListener implements DatePickerDialog.OnDateSetListener {
    final ReportsFragment fragment;

    ReportDateListener(ReportsFragment reportsFragment) {
        fragment = reportsFragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        fragment.calendar.set(Calendar.YEAR, year);
        fragment.calendar.set(Calendar.MONTH, monthOfYear);
        fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // monthOfYear is zero-based and Calendar.MONTH takes it as is, so day 5 with month index 2
        // is written as 05-03 followed by the year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        fragment.dateField.setText(sdf.format(fragment.calendar.getTime()));
        fragment.mobileNumberField.setText("");
        String date = fragment.dateField.getText().toString();
        String mobile = fragment.mobileNumberField.getText().toString();
        fragment.dateSearch = true;
        fragment.searchType = "activation_search_date";
        // fragment.page is 0 here because the calendar button resets it before opening the picker.
        new FetchReportTask(this.fragment, fragment.getActivity(), mobile, date, String.valueOf(fragment.page), fragment.searchType).execute();
    }
}
