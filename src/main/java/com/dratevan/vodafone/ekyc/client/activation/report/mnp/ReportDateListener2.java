/*
 * Applies a date picked in the dialog: it stores the date in the fragment's calendar, writes it
 * into the date field, clears the mobile number and starts a date search at the fragment's current
 * page.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class ReportDateListener2 implements DatePickerDialog.OnDateSetListener
{

	final ActivationReportFragment fragment;

	ReportDateListener2(ActivationReportFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)
	{
		// monthOfYear is zero-based, which matches Calendar.MONTH, so no shift is needed.
		fragment.calendar.set(Calendar.YEAR, year);
		fragment.calendar.set(Calendar.MONTH, monthOfYear);
		fragment.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		

		
		// Locale.US keeps the digits of the dd-MM-yyyy text independent of the device locale.
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd-MM-yyyy", Locale.US);
		this.fragment.dateField.setText(dateFormat.format(fragment.calendar.getTime()));

		// Clearing the number makes this a date-only search; the empty value read back below is
		// what gets sent.
		fragment.mobileNumberField.setText("");
		
		String date = fragment.dateField.getText().toString();
		String mobileNumber = fragment.mobileNumberField.getText().toString();
		fragment.dateSelected = true;
		fragment.requestType = "mnp_activation_search_date";
		// pageIndex was reset to 0 by the calendar click that opened this dialog.
		ReportFetchTask task = new ReportFetchTask(fragment, fragment.getActivity(), mobileNumber,
				date, String.valueOf(fragment.pageIndex), fragment.requestType);
		task.execute();
	}
	
	
}
