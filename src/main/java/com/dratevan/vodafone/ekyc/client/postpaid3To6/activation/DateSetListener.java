/*
 * Writes the date picked in a DatePickerDialog into the shared Calendar and shows it in
 * owner.callDateField as dd/MM/yyyy.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final PostPaidSubmitCafFragment owner;
    final Calendar calendar;

    DateSetListener(PostPaidSubmitCafFragment owner, Calendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The passed Calendar is changed in place, so any other holder of it sees the last picked
        // date; its time-of-day fields are left as they were.
        calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based, like Calendar.MONTH, so it is set directly. For example, day
        // 5 with monthOfYear 2 formats as "05/03/" followed by the four-digit year.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the formatted digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        owner.callDateField.setText(sdf.format(calendar.getTime()));

    }
}
