/*
 * Advances VID entry from vidSecondPart to vidThirdPart. Focus moves in onTextChanged once the
 * second field holds four characters, and afterTextChanged greys it and highlights the third with
 * owner.borderDrawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBlock2Watcher implements TextWatcher {
	final SimexRegistrationFragment owner;
	
	AadharBlock2Watcher(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		// Focus changes before afterTextChanged runs for the same edit, so the restyling below
		// applies after the move.
		if (owner.vidSecondPart.getText().length() == 4) {
			owner.vidThirdPart.requestFocus();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.updateFieldsEnabled();

		if (owner.vidSecondPart.getText().length() == 4) {
			owner.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
			owner.vidThirdPart.setBackgroundDrawable(owner.borderDrawable);
		}
		
	}

}
