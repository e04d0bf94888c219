/*
 * Writes the picked date into the form's second date field as day-month-year, padding the day and
 * month to two digits.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class SecondDateSetListener implements DatePickerDialog.OnDateSetListener {

	final CafFormFragment form;

	SecondDateSetListener(CafFormFragment form) {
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
		// The picker's month is zero-based, so index 2 becomes "03" and index 9 becomes "10".
		if ((monthOfYear + 1) < 10) {
			monthAsString = "0" + (monthOfYear + 1);
		} else {
			monthAsString = monthAsString + "" + (monthOfYear + 1);
		}
		form.secondDateField.setText(dayAsString + "-" + monthAsString + "-"
				+ year);
	}
}
