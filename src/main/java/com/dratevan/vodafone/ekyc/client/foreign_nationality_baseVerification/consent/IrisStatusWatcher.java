/*
 * After each edit of the fifth field, it disables the first four fields. It then switches the
 * owner's iris image between a green and a grey drawable by the fifth field's length.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class IrisStatusWatcher implements TextWatcher
  {

	final EditText firstField;
	final EditText secondField;
	final EditText thirdField;
	final EditText fourthField;
	final EditText fifthField;
	
	final RetailerConsentForeignFragment owner;
	
	IrisStatusWatcher(RetailerConsentForeignFragment owner,EditText firstField,EditText secondField,EditText thirdField,EditText fourthField,EditText fifthField) {
		this.owner = owner;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.fourthField = fourthField;
		this.fifthField = fifthField;
	}

	public void afterTextChanged(Editable arg0)
	  {
	
	    
	     // This runs on every change, including one that empties the fifth field, so this watcher
	     // itself never re-enables the first four.
	     firstField.setEnabled(false);
	     secondField.setEnabled(false);
	     thirdField.setEnabled(false);
	     fourthField.setEnabled(false);
	    
	     
	 

	    // the iris image turns green once the last part is complete
	    if (fifthField.getText().length()==4){
			 
			 
			 owner.irisScanImage.setBackgroundResource(R.drawable.iris_green);
	    }
	    else if ( fifthField.getText().length()==3){
			 
			 
			 // Only lengths 4 and 3 change the image. Deleting from 4 to 3 turns it grey, while 2,
			 // 1 and 0 keep whatever drawable was last set.
			 owner.irisScanImage.setBackgroundResource(R.drawable.iris_grey);
	    }
	    
	  }

	public void beforeTextChanged(CharSequence s, int start, int count,
	      int after)
	  {
	    

	  }

	public void onTextChanged(CharSequence s, int start, int before,
	      int count)
	  {
		   
	   
	  
	  }
}
