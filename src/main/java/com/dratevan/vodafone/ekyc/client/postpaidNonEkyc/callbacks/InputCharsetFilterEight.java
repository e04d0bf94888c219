/*
 * Input filter that drops a whole insertion when any of its characters is outside the form's
 * secondary allowed set.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharsetFilterEight implements InputFilter {

	final CafFormFragment form;

	InputCharsetFilterEight(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (end > start) {
			for (int index = start; index < end; index++) {
				if (!new String(CafFormFragment.allowedCharsSecondary).contains(String
						.valueOf(source.charAt(index)))) {
					// An empty result discards the entire typed or pasted chunk; returning null
					// keeps it unchanged.
					return "";
				}
			}
		}
		return null;
	}
}
