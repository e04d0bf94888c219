/*
 * Handles a date picked in the report screen's date dialog. It stores the date in the screen's
 * calendar, shows it as dd-MM-yyyy, clears the mobile number field and starts a date search fetch
 * for the screen's current page.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class ReportDateListener implements
		DatePickerDialog.OnDateSetListener {

	final UpdateMobileNumberReportsActivity activity;
	
	ReportDateListener(UpdateMobileNumberReportsActivity act) {
		activity = act;
	}
	
		// the callback received when the user "sets" the Date in the
		// DatePickerDialog
	public void onDateSet(DatePicker view, int yearSelected,
			int monthOfYear, int dayOfMonth) {

		// monthOfYear is zero-based like Calendar.MONTH, so no adjustment is needed. Day 5 with
		// monthOfYear 2 formats as 05-03 followed by the four-digit year.
		activity.calendar.set(Calendar.YEAR, yearSelected);
		activity.calendar.set(Calendar.MONTH, monthOfYear);
		activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		// Locale.US keeps the digits and separators fixed whatever the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		activity.dateField.setText(sdf.format(activity.calendar.getTime()));
		// With the number field cleared, the mobileNumber read back below is empty, so the search
		// goes by date alone.
		activity.mobileNumberField.setText("");
		
		String reportDate = activity.dateField.getText().toString();
		String mobileNumber = activity.mobileNumberField.getText().toString();

		activity.pending = true;
		activity.searchType = "mou_search_date";

		// The page number comes from the screen unchanged. The screen is passed twice, as the
		// reports screen and as the host Activity.
		new FetchReportTask(activity, activity, mobileNumber, reportDate, String.valueOf(activity.pageNumber), activity.searchType).execute();

	}
}
