/*
 * Delete-key listener that first stops any capture the owning fragment has running. Then, if the
 * first field is empty, it re-enables the second to fourth fields, moves focus to the fifth field
 * and resets the first field to the grey colour. Returning false leaves the deletion itself to the
 * EditText.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceReenableKeyListener implements View.OnKeyListener
{
	final EditText firstField;
	final EditText secondField;
	final EditText thirdField;
	final EditText fourthField;
  final EditText fifthField;
  
  final RetailerConsentForeignFragment owner;
	
	BackspaceReenableKeyListener(RetailerConsentForeignFragment owner,EditText firstField,EditText secondField,EditText thirdField,EditText fourthField,EditText fifthField) {
		this.owner = owner;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.fourthField = fourthField;
    this.fifthField = fifthField;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_DEL)
    {
    	// This is checked before the emptiness test, so a delete press stops a running capture
    	// even when the first field still has text.
    	if(owner.captureInProgress) {
			owner.stopCapture();
		}
			// an emptied field unlocks the other fields again
			if (firstField.getText().length() == 0) {

				secondField.setEnabled(true);
				thirdField.setEnabled(true);
				fourthField.setEnabled(true);
				fifthField.requestFocus();
				firstField.setBackgroundResource(R.color.aadhar_grey);
				firstField.setBackgroundResource(R.color.aadhar_grey);
			}

		}
    
    
    
    // Both key-down and key-up reach this method, so the unlocking can run twice. It only sets
    // states, so a second run changes nothing.
    return false;
  }
}
