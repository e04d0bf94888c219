/*
 * Writes the picked year, month and day into the shared Calendar, then shows that date as
 * dd/MM/yyyy in the form's dateOfCallField.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DateSelectionListener implements DatePickerDialog.OnDateSetListener {

    final PostpaidNonEkycForm screen;
    final Calendar calendar;

    DateSelectionListener(PostpaidNonEkycForm form, Calendar calendar) {
        this.screen = form;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the date fields are set, so the calendar keeps its time of day. monthOfYear counts
        // from 0, e.g. 0 for January, which matches Calendar.MONTH.
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, monthOfYear);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Display the selected date in the date-of-call field.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        this.screen.dateOfCallField.setText(sdf.format(this.calendar.getTime()));
    }
}
