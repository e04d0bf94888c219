/*
 * Advances VID entry from vidFirstPart to vidSecondPart. Once the first field holds four
 * characters, onTextChanged moves focus, and afterTextChanged greys the first field and gives the
 * next one owner.borderDrawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBlock1Watcher implements TextWatcher {
	final SimexRegistrationFragment owner;
	
	AadharBlock1Watcher(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if (owner.vidFirstPart.getText().length() == 4) {
			owner.vidSecondPart.requestFocus();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit, deletions included, so the owner can recompute which fields are
		// enabled.
		owner.updateFieldsEnabled();
		if (owner.vidFirstPart.getText().length() == 4) {
			owner.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			owner.vidSecondPart.setBackgroundDrawable(owner.borderDrawable);
		}	
	}

}
