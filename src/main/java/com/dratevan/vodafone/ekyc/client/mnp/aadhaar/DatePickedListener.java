/*
 * Date-set listener tied to the CIF submission fragment. Its callback receives the year, month and
 * day and leaves the fragment unchanged.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {

	final MnpCifSubmissionFragment fragment;

	DatePickedListener(MnpCifSubmissionFragment fragment) {
		this.fragment = fragment;	
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
	}
	
}
