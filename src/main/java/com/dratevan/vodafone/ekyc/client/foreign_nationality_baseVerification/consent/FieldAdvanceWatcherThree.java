/*
 * Moves input from the owner's third VID part to the fourth at four characters. onTextChanged
 * shifts focus, and afterTextChanged greys the third part and borders the fourth with the owner's
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FieldAdvanceWatcherThree implements TextWatcher
  {

	
	
	final RetailerConsentForeignFragment owner;
	
	FieldAdvanceWatcherThree(RetailerConsentForeignFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable arg0)
	  {
		// The check is equality, not at least 4, so shorter text after a deletion keeps the
		// backgrounds that were last set.
		if (owner.vidThirdPart.getText().length()==4)
	    {
			owner.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
			owner.vidFourthPart.setBackgroundDrawable(owner.borderDrawable);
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
	    if ( owner.vidThirdPart.getText().length()==4)
	    {
	        owner.vidFourthPart.requestFocus();
	      

	    }
	  }
}
