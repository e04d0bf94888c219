/*
 * Editor-action handler for the mobile number field. On Done or Next it hides the soft keyboard,
 * when a view has focus, and moves focus to the fragment's operator spinner.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

	class OperatorEditorListener implements TextView.OnEditorActionListener {

		final SubscriberAuthenticationFragment fragment;

		OperatorEditorListener(SubscriberAuthenticationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onEditorAction(TextView v, int action, KeyEvent event) {

			// Both hide the keyboard and move focus to the operator spinner.
			if((action == EditorInfo.IME_ACTION_DONE) || (action == EditorInfo.IME_ACTION_NEXT)){
				View view = fragment.getActivity().getCurrentFocus();
				if(view != null)
				{
					InputMethodManager keyboard = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// A spinner is normally not focusable in touch mode, so this must come before
				// requestFocus, or the focus move would be refused.
				fragment.operatorSpinner.setFocusableInTouchMode(true);
				fragment.operatorSpinner.requestFocus();
			}
			// True is returned for every action, consuming it, so the IME's default handling never
			// runs, not even for actions other than Done or Next.
			return true;
		}

	}
