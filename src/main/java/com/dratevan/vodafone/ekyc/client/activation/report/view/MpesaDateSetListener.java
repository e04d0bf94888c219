/*
 * Reacts to a date chosen in the picker by starting a date-based report search on the owning
 * MpesaReportsActivity. It writes the chosen day into that activity's shared calendar and date
 * field, clears its mobile-number field, and sets its search flags. It then runs an
 * MpesaReportTask with an empty number, the formatted date and the activity's current page index.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class MpesaDateSetListener implements DatePickerDialog.OnDateSetListener {

	final MpesaReportsActivity reportsActivity;

	MpesaDateSetListener(MpesaReportsActivity mpesaReportsActivity) {
		reportsActivity = mpesaReportsActivity;
	}

	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker reports months starting at 0, which matches what Calendar.MONTH expects, so
		// the value is stored unchanged.
		reportsActivity.calendar.set(Calendar.YEAR, year);
		reportsActivity.calendar.set(Calendar.MONTH, monthOfYear);
		reportsActivity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		String myFormat = "dd-MM-yyyy";
		// Gives a two-digit day and month with a four-digit year. Locale.US keeps the digits
		// Western whatever the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		reportsActivity.dateField.setText(sdf.format(reportsActivity.calendar.getTime()));

		// Clearing the number makes the search date-only, so selectedMobileNumber below is always
		// an empty string.
		reportsActivity.mobileNumberField.setText("");

		String selectedDate = reportsActivity.dateField.getText().toString();
		String selectedMobileNumber = reportsActivity.mobileNumberField.getText().toString();

		// These fields are set before the task starts, so the activity already reports a date
		// search while the request is running.
		reportsActivity.isDateSearch = true;
		reportsActivity.searchType = "mpesa_search_date";

      /*
       * METHOD CALL TO GET REPORTS ACCORDING TO THE SELECTED DATE
       */

		new MpesaReportTask(reportsActivity, reportsActivity, selectedMobileNumber, selectedDate,
				String.valueOf(reportsActivity.pageIndex), reportsActivity.searchType).execute();

	}
}
