/*
 * Receives date-picker results for the CIF confirmation fragment and holds that fragment for
 * access. The picker passes year, a zero-based month and the day of month.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DobPickerListener implements DatePickerDialog.OnDateSetListener {

	DobPickerListener(PostToPreCifConfirmationFragment addressDetailsFragment) {
		this.fragment = addressDetailsFragment;
	}

	final PostToPreCifConfirmationFragment fragment;

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	}
}
