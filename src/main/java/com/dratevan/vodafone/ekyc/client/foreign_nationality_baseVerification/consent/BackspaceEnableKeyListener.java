/*
 * Key listener that, when a delete key arrives while the first field is empty, re-enables the
 * second, third and fourth fields. It never consumes the key.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class BackspaceEnableKeyListener implements View.OnKeyListener
{
	final EditText firstField;
	final EditText secondField;
	final EditText thirdField;
	final EditText fourthField;
  
  final RetailerConsentForeignFragment owner;
	
	BackspaceEnableKeyListener(RetailerConsentForeignFragment owner,EditText firstField,EditText secondField,EditText thirdField,EditText fourthField) {
		this.owner = owner;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.fourthField = fourthField;
	}

	/**
	 * The key's action is not checked, so this runs for both key-down and key-up. With one
	 * character left, the down event sees length 1; the up event, after the EditText has deleted
	 * it, sees 0 and unlocks.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_DEL)
    {
    	 
      if (firstField.getText().length() == 0)
      {
          
    	  secondField.setEnabled(true);
          thirdField.setEnabled(true);
           fourthField.setEnabled(true);
        
      }

    }
    return false;
  }
}
