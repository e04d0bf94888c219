/*
 * Touch listener that hides the soft keyboard for the focused view and resets the city and
 * marital-status spinners to their down-arrow background.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class HideKeyboardTouchListener implements View.OnTouchListener {

	final MnpCifSubmissionFragment fragment;

	HideKeyboardTouchListener(MnpCifSubmissionFragment fragment) {
		this.fragment = fragment;	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View view = fragment.getActivity().getCurrentFocus();
		// With no focused view there is no window token, so the keyboard step is skipped.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		fragment.citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
		fragment.maritalStatusSpinner.setBackgroundResource(R.drawable.dropdown_panel_down); 

		// Returning false leaves the touch unconsumed, so the touched view still receives it.
		return false;
	}
}
