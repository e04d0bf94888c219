/*
 * Input filter that drops a whole insertion when any character in it is not in the form's primary
 * allowed set.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharsetFilterSix implements InputFilter {

	final CafFormFragment form;

	InputCharsetFilterSix(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (end > start) {
			for (int index = start; index < end; index++) {
				if (!new String(CafFormFragment.allowedCharsPrimary).contains(String
						.valueOf(source.charAt(index)))) {
					// The empty result replaces the full chunk; null means the insertion is kept
					// unchanged.
					return "";
				}
			}
		}
		return null;
	}
}
