/*
 * Writes the picked date into the form's first date field as day-month-year, with the day and
 * month padded to two digits.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FirstDateSetListener implements DatePickerDialog.OnDateSetListener {

	final CafFormFragment form;

	FirstDateSetListener(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		String dayAsString = "";
		if (dayOfMonth < 10) {
			dayAsString = "0" + dayOfMonth;
		} else {
			dayAsString = dayAsString + "" + dayOfMonth;
		}

		String monthAsString = "";
		// The picker's month is zero-based, so index 0 becomes "01" and index 11 becomes "12".
		if ((monthOfYear + 1) < 10) {
			monthAsString = "0" + (monthOfYear + 1);
		} else {
			monthAsString = monthAsString + "" + (monthOfYear + 1);
		}
		form.firstDateField.setText(dayAsString + "-" + monthAsString + "-" + year);
	}
}
