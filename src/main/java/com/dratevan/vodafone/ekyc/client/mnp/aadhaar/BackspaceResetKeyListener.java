/*
 * Reacts to delete in a field chain by ending any running scan. Then, when currentField is empty,
 * it sends focus back to previousField with a grey fill and 2-pixel stroke and resets currentField
 * to plain grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceResetKeyListener implements View.OnKeyListener {

	final AgentVerificationFragment activity;
	final EditText                  currentField;
	final EditText                  previousField;

	BackspaceResetKeyListener(final AgentVerificationFragment activity, final EditText currentField,
			final EditText previousField) {

		this.activity = activity;

		this.currentField = currentField;
		this.previousField = previousField;

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {

			// Checked on every delete press, whatever the field holds, so deleting any digit here
			// cancels the scan.
			if (activity.isScanning)
				activity.stopScanning();

			if (currentField.getText().length() == 0) {

				GradientDrawable focusDrawable = new GradientDrawable();
				focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
				focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

				previousField.requestFocus();

				currentField.setBackgroundResource(R.color.aadhar_grey);

				currentField.setBackgroundResource(R.color.aadhar_grey);

				previousField.setBackgroundDrawable(focusDrawable);
			}
		}

		// Returning false keeps the default delete behaviour.
		return false;

	}
}
