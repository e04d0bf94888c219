/*
 * Snackbar action that confirms an edit: it sets the shared edit flag, then re-enables the fields
 * through the shared form handler and unlocks the shared form.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.view.View;

class FabEditClickListener implements View.OnClickListener {

	final ValidateSubmitCafFragment fragment;

	FabEditClickListener(ValidateSubmitCafFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		ValidateSubmitCafFragment.editConfirmed = true;
		ValidateSubmitCafFragment.postpaidCafFormHandler.enableFormFields(true);
		ValidateSubmitCafFragment.postpaidForm.unlockForm(true);
	}
}
