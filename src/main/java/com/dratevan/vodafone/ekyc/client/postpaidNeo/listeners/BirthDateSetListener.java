/*
 * Puts a date chosen in a date picker dialog into the shared calendar and shows it in the owner
 * form's call date field as day/month/year.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PostpaidCafForm owner;
    final Calendar calendar;

    BirthDateSetListener(PostpaidCafForm owner, Calendar calendar) {
        this.owner = owner;
        this.calendar = calendar;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, which matches Calendar.MONTH, and the calendar passed in
        // keeps the picked date afterwards.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);

        // For example, 5 March 1990 is written as 05/03/1990.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String formattedDate = sdf.format(calendar.getTime());
        owner.callDateField.setText(formattedDate.toString());
    }
}
