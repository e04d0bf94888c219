/*
 * Delete-key listener: with the first field empty, it unlocks the second to fourth fields, sends
 * focus to the fifth and paints the first and sixth fields grey. The owner reference is kept but
 * not read.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceReopenKeyListenerTwo implements View.OnKeyListener
{
	final EditText firstField;
	final EditText secondField;
	final EditText thirdField;
	final EditText fourthField;
  final EditText fifthField;
  final EditText sixthField;
 
  
  final RetailerConsentForeignFragment owner;
	
	BackspaceReopenKeyListenerTwo(RetailerConsentForeignFragment owner,EditText firstField,EditText secondField,EditText thirdField,EditText fourthField,EditText fifthField,EditText sixthField) {
		this.owner = owner;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.fourthField = fourthField;
    this.fifthField = fifthField;
    this.sixthField = sixthField;
   
	}

	/**
	 * The action is not filtered, so key-down and key-up both pass through. When one character
	 * remains, the key-up sees the field already emptied, and the unlock happens then. Returning
	 * false keeps the default delete behaviour.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_DEL)
    {
    		if (firstField.getText().length() == 0) {

				secondField.setEnabled(true);
				thirdField.setEnabled(true);
				fourthField.setEnabled(true);
				fifthField.requestFocus();
				firstField.setBackgroundResource(R.color.aadhar_grey);
				sixthField.setBackgroundResource(R.color.aadhar_grey);
			}

		}
    
    
    
    return false;
  }
}
