/*
 * Advances Aadhaar entry from aadhaarFirstPart to aadhaarSecondPart once the first holds four
 * characters. Focus moves during onTextChanged, and both fields are restyled in afterTextChanged.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBlock2CompleteWatcher implements TextWatcher {
	final SimexRegistrationFragment owner;
	/**
	 * Highlight given to aadhaarSecondPart once the first part is full. It is supplied by the
	 * creator instead of being read from owner.borderDrawable.
	 */
	final GradientDrawable drawable;
	
	AadharBlock2CompleteWatcher(SimexRegistrationFragment owner, GradientDrawable drawable) {
			this.owner=owner;
			this.drawable=drawable;
	}
	
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarSecondPart.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		owner.updateFieldsEnabled();

		if (owner.aadhaarFirstPart.getText().length() == 4) {
			owner.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarSecondPart.setBackgroundDrawable(drawable);
		}
		
	}

}
