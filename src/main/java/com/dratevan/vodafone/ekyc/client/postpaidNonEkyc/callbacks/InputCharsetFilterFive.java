/*
 * Input filter that drops a whole insertion when any inserted character is not in the form's
 * primary allowed set.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharsetFilterFive implements InputFilter {

	final CafFormFragment form;

	InputCharsetFilterFive(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (end > start) {
			for (int index = start; index < end; index++) {
				if (!new String(CafFormFragment.allowedCharsPrimary).contains(String
						.valueOf(source.charAt(index)))) {
					// One disallowed character is enough to reject the chunk; null below keeps the
					// text as typed.
					return "";
				}
			}
		}
		return null;
	}
}
