/*
 * On any touch of the view it is attached to, hides the soft keyboard when some view in the
 * activity holds focus. It then resets the city and marital spinners to their closed dropdown
 * background.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class LayoutTouchListener implements View.OnTouchListener {

	LayoutTouchListener(PostToPreCifConfirmationFragment addressDetailsFragment) {
		this.fragment = addressDetailsFragment;
	}

	final PostToPreCifConfirmationFragment fragment;

	public boolean onTouch(View views, MotionEvent event) {

		View view = fragment.getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		fragment.citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
		fragment.maritalSpinner.setBackgroundResource(R.drawable.dropdown_panel_down);

		// Returning false leaves the touch unconsumed, so the touched view and its parents still
		// receive and handle it.
		return false;

	}
}
