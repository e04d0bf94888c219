/*
 * Input filter that rejects an entire insertion if any of its characters falls outside the form's
 * primary allowed set.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharsetFilterFour implements InputFilter {

	final CafFormFragment form;

	InputCharsetFilterFour(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (end > start) {
			for (int index = start; index < end; index++) {
				if (!new String(CafFormFragment.allowedCharsPrimary).contains(String
						.valueOf(source.charAt(index)))) {
					// An empty replacement throws away the whole chunk; null lets the source
					// through untouched.
					return "";
				}
			}
		}
		return null;
	}
}
