/*
 * Watcher for the fourth field of a five-field group. Every change disables the first three
 * fields. When the fourth field holds four characters, focus moves to the fifth, and
 * afterTextChanged greys the fourth field's background. The fifth field is never disabled here.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class LockAndAdvanceWatcher implements TextWatcher
  {

	final EditText firstField;
	final EditText secondField;
	final EditText thirdField;
	final EditText fourthField;
	final EditText fifthField;
	
	final RetailerConsentForeignFragment owner;
	
	LockAndAdvanceWatcher(RetailerConsentForeignFragment owner,EditText firstField,EditText secondField,EditText thirdField,EditText fourthField,EditText fifthField) {
		this.owner = owner;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.fourthField = fourthField;
		this.fifthField = fifthField;
	}

	@Override
	public void afterTextChanged(Editable arg0)
	  {
	    // Only exactly four characters grey the field. A later deletion to 3 leaves the grey in
	    // place.
	    if ( fourthField.getText().length()==4)
	    {
	    	fourthField.setBackgroundResource(R.color.aadhar_grey);
	      
	      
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
		     // This runs before the length check on every change, deletions included. Emptying the
		     // fourth field therefore still leaves the first three disabled.
		     firstField.setEnabled(false);
		     secondField.setEnabled(false);
		     thirdField.setEnabled(false);
	    
	    
	    // a full four-digit part moves the focus on
	    if ( fourthField.getText().length()==4)
	    {
	 
	        fifthField.requestFocus();
	      

	    }
	  }
}
