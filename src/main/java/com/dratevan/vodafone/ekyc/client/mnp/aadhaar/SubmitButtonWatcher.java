/*
 * Handles the last field of a group. Each change disables three earlier fields. When currentField
 * reaches four characters, it turns plain grey, dynamicSubmitButton takes a submit_btn_color fill
 * with a 2-pixel button_stroke border, and the soft keyboard closes.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class SubmitButtonWatcher implements TextWatcher {

	final AgentVerificationFragment activity;
	final EditText                  firstField;
	final EditText                  secondField;
	final EditText                  thirdField;
	final EditText                  currentField;

	SubmitButtonWatcher(final AgentVerificationFragment activity, final EditText firstField,
			final EditText secondField, final EditText thirdField, final EditText currentField) {

		this.activity = activity;

		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
		this.currentField = currentField;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Disabled on every change, whatever the length, and not enabled again here.
		firstField.setEnabled(false);
		secondField.setEnabled(false);
		thirdField.setEnabled(false);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Built on every completed change but applied only at four characters.
		GradientDrawable focusDrawable = new GradientDrawable();
		focusDrawable.setColor(activity.getResources().getColor(R.color.submit_btn_color));
		focusDrawable.setStroke(2, activity.getResources().getColor(R.color.button_stroke));

		// For example, "123" leaves the button as it is, while "1234" restyles it.
		if (currentField.getText().length() == 4) {

			currentField.setBackgroundResource(R.color.aadhar_grey);

			activity.dynamicSubmitButton.setBackgroundDrawable(focusDrawable);
			// The focused view supplies the window token; if no view has focus, the keyboard is
			// left open.
			View view = activity.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) activity.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

		}
	}
}
