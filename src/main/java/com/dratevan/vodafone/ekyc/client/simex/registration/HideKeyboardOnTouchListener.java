/*
 * Hides the soft keyboard on any touch, using the view that currently has focus in the fragment's
 * activity.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
	final SimexCifConfirmationFragment fragment;
	HideKeyboardOnTouchListener(SimexCifConfirmationFragment simexCifConfirmationFragment) {
		this.fragment = simexCifConfirmationFragment;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		View v = fragment.getActivity().getCurrentFocus();
		// With no focused view there is no window token to close against, so nothing is done.
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it as
		// usual.
		return false;
	}
}
