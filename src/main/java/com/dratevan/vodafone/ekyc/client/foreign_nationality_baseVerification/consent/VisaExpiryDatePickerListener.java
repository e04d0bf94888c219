/*
 * Checks a picked visa expiry date by calling the owner's isWithinDays with the constant 1. The
 * date goes into visaExpiryDateInput when the check passes; otherwise the field is cleared and a
 * toast is shown.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class VisaExpiryDatePickerListener implements DatePickerDialog.OnDateSetListener{
	final ForeignNationalityUpdateFragment owner;
	VisaExpiryDatePickerListener(ForeignNationalityUpdateFragment ownerInput) {
		owner = ownerInput;
	}
	@Override
	public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The pick goes into the owner's shared calendar, the same one the birth-date listener
		// sets, so the calendar keeps the last picked date even when the check fails.
		owner.calendar.set(Calendar.YEAR, year);
		owner.calendar.set(Calendar.MONTH, monthOfYear);
		owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		final String selectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
				.format(owner.calendar.getTime());

		final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
				Locale.ENGLISH);
		int userAge = 1;
		if (owner.isWithinDays(selectedDate, userAge)) {
			final Calendar data = Calendar.getInstance();
			data.set(year, monthOfYear, dayOfMonth);
			String dob = sdf.format(data.getTime());
			owner.visaExpiryDateInput.setText(dob);
		} else {
			owner.visaExpiryDateInput.setText("");


			Toast.makeText(owner.getActivity(), "Visa date of expiry cannot be less today", Toast.LENGTH_SHORT).show();

		}
	}
}
