/*
 * Watcher on the first field of a six-field group. When it holds four characters, focus jumps to
 * the second field. While it holds any text, the third to sixth fields are disabled, and emptying
 * it enables them again. All work happens in onTextChanged.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FirstSegmentWatcher implements TextWatcher
  {

	final EditText firstField;
	final EditText secondField;
	final EditText thirdField;
	final EditText fourthField;
  final EditText fifthField;
  final EditText sixthField;
	
	final RetailerConsentForeignFragment owner;
	
	FirstSegmentWatcher(RetailerConsentForeignFragment owner,EditText firstField,EditText secondField,EditText thirdField,EditText fourthField,EditText fifthField,EditText sixthField) {
		this.owner = owner;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.fourthField = fourthField;
    this.fifthField = fifthField;
    this.sixthField = sixthField;
    
	}

	public void afterTextChanged(Editable arg0)
	  {
	   
	  
	    
	  }

	public void beforeTextChanged(CharSequence s, int start, int count,
	      int after)
	  {
	    

	  }

	public void onTextChanged(CharSequence s, int start, int before,
	      int count)
	  {
		  
		  // This is an equality test on every change. Pasting or typing up to exactly 4 moves
		  // focus, and the second field is never disabled by this watcher.
		  if ( firstField.getText().length()==4)
		    {
		      
		        secondField.requestFocus();

		    }
	    
	    // the other fields stay locked while this one has text
	    if ( firstField.getText().length()==0)
	    {
	    	 // Example: typing '7' gives length 1 and disables fields three to six. Deleting it
	    	 // gives 0 and enables them again. The first two fields keep their state throughout.
	    	 thirdField.setEnabled(true);
	         fourthField.setEnabled(true);
	         fifthField.setEnabled(true);
	         sixthField.setEnabled(true);
	    	

	    }
	    else 
	    {	    
	            thirdField.setEnabled(false);
	            fourthField.setEnabled(false);
	            fifthField.setEnabled(false);
	            sixthField.setEnabled(false);
	    	
	    }
	  
	  }
	
}
