/*
 * Date-set callback for a date picker that ignores the chosen date; it keeps a reference to the
 * confirmation fragment, but onDateSet does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EmptyDateSetListener implements
		DatePickerDialog.OnDateSetListener {
	final SimexCifConfirmationFragment fragment;
	EmptyDateSetListener(SimexCifConfirmationFragment simexCifConfirmationFragment) {
		this.fragment = simexCifConfirmationFragment;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

	}
}
