/*
 * Input filter that throws away a typed or pasted chunk if any character is outside the form's
 * primary allowed set.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharsetFilterThree implements InputFilter {

	final CafFormFragment form;

	InputCharsetFilterThree(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (end > start) {
			for (int index = start; index < end; index++) {
				if (!new String(CafFormFragment.allowedCharsPrimary).contains(String
						.valueOf(source.charAt(index)))) {
					// Rejecting returns an empty string for the whole range; null accepts the
					// source as is.
					return "";
				}
			}
		}
		return null;
	}
}
