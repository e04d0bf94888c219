/*
 * Moves input from the owner's first VID part to the second once it holds four characters.
 * onTextChanged shifts focus, and afterTextChanged greys the first part and puts the owner's
 * border drawable on the second.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FieldAdvanceWatcher implements TextWatcher
  {

	
	
	final RetailerConsentForeignFragment owner;
	
	FieldAdvanceWatcher(RetailerConsentForeignFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable arg0)
	  {
		// This is an exact match, so only length 4 changes backgrounds. Deleting back to 3 leaves
		// the grey and border in place.
		if (owner.vidFirstPart.getText().length()==4)
	    {
			owner.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
			owner.vidSecondPart.setBackgroundDrawable(owner.borderDrawable);
	    }
	  }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	      int after)
	  {
	    

	  }

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
	      int count)
	  {
	    if ( owner.vidFirstPart.getText().length()==4)
	    {
	        owner.vidSecondPart.requestFocus();
	      

	    }
	  }
}
