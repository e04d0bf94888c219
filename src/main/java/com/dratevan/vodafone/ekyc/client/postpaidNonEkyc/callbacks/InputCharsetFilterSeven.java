/*
 * Input filter that rejects an entire insertion if any of its characters is missing from the
 * form's secondary allowed set.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharsetFilterSeven implements InputFilter {

	final CafFormFragment form;

	InputCharsetFilterSeven(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (end > start) {
			for (int index = start; index < end; index++) {
				if (!new String(CafFormFragment.allowedCharsSecondary).contains(String
						.valueOf(source.charAt(index)))) {
					// A single character outside the set empties the whole chunk; null keeps it as
					// entered.
					return "";
				}
			}
		}
		return null;
	}
}
