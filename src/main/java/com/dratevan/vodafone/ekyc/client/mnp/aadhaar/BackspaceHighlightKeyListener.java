/*
 * Handles delete in a field chain. Any delete press first stops a scan that is running on the
 * fragment. If currentField is empty, focus then returns to previousField with the stroked focus
 * look, and currentField turns plain grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceHighlightKeyListener implements View.OnKeyListener {

	final AgentVerificationFragment activity;
	final EditText                  currentField;
	final EditText                  previousField;

	BackspaceHighlightKeyListener(final AgentVerificationFragment activity, final EditText currentField,
			final EditText previousField) {

		this.activity = activity;

		this.currentField = currentField;
		this.previousField = previousField;

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {

			// Runs before the emptiness test, so even deleting a character inside a non-empty
			// field ends a scan in progress.
			if (activity.isScanning)
				activity.stopScanning();

			if (currentField.getText().length() == 0) {

				GradientDrawable focusDrawable = new GradientDrawable();
				focusDrawable.setColor(activity.getResources().getColor(R.color.aadhar_grey));
				focusDrawable.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));

				previousField.requestFocus();

				currentField.setBackgroundResource(R.color.aadhar_grey);

				previousField.setBackgroundDrawable(focusDrawable);
			}
		}

		// False lets the delete still reach the field.
		return false;

	}
}
