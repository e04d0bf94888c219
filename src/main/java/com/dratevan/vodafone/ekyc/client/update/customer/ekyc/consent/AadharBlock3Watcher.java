/*
 * Advances VID entry from vidThirdPart to vidFourthPart. Once the third field holds four
 * characters, onTextChanged moves focus, and afterTextChanged greys it and highlights the fourth
 * with owner.borderDrawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBlock3Watcher implements TextWatcher {
	final SimexRegistrationFragment owner;
	
	AadharBlock3Watcher(SimexRegistrationFragment owner) {
		this.owner=owner;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (owner.vidThirdPart.getText().length() == 4) {
			owner.vidFourthPart.requestFocus();
		}

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit, including deletions that drop below four, so the owner can recompute
		// enabled fields.
		owner.updateFieldsEnabled();

		if (owner.vidThirdPart.getText().length() == 4) {
			owner.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
			owner.vidFourthPart.setBackgroundDrawable(owner.borderDrawable);
		}
		
	}

}
