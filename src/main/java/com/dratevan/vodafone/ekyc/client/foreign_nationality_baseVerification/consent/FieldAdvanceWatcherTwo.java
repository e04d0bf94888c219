/*
 * Moves input from the owner's second VID part to the third once four characters are present.
 * onTextChanged requests focus on the third part, and afterTextChanged greys the second and
 * applies the owner's border drawable to the third.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FieldAdvanceWatcherTwo implements TextWatcher
  {

	
	
	final RetailerConsentForeignFragment owner;
	
	FieldAdvanceWatcherTwo(RetailerConsentForeignFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable arg0)
	  {
		// Only length exactly 4 acts. Deleting from 4 to 3 does not restore the second part's look
		// or remove the third part's border.
		if (owner.vidSecondPart.getText().length()==4)
	    {
			owner.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
			owner.vidThirdPart.setBackgroundDrawable(owner.borderDrawable);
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
	    if ( owner.vidSecondPart.getText().length()==4)
	    {
	        owner.vidThirdPart.requestFocus();
	      

	    }
	  }
}
