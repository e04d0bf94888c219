/*
 * Watcher for the fifth field of a six-field group. Any change disables the first four fields.
 * When the fifth field has four characters, focus moves to the sixth. The other two callbacks do
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SecondSegmentWatcher implements TextWatcher
  {

	final EditText firstField;
	final EditText secondField;
	final EditText thirdField;
	final EditText fourthField;
  final EditText fifthField;
  final EditText sixthField;
  
	final RetailerConsentForeignFragment owner;
	
	SecondSegmentWatcher(RetailerConsentForeignFragment owner,EditText firstField,EditText secondField,EditText thirdField,EditText fourthField,EditText fifthField,EditText sixthField) {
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

	public void beforeTextChanged(CharSequence s, int start, int count,int after)
	{
	    

	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		     // The fields are disabled even when the change empties the fifth field. Since nothing
		     // here enables them, another listener has to do so.
		     firstField.setEnabled(false);
		     secondField.setEnabled(false);
		     thirdField.setEnabled(false);
		     fourthField.setEnabled(false);
	    
	    
	    if ( fifthField.getText().length()==4)
	    {
	        sixthField.requestFocus();
	      

	    }
	     
	  }
		
	
}
