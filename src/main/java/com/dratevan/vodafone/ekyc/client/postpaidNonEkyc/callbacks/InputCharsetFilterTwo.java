/*
 * Input filter that rejects an insertion as a whole when any of its characters is absent from the
 * form's primary allowed set.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharsetFilterTwo implements InputFilter {

	final CafFormFragment form;

	InputCharsetFilterTwo(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (end > start) {
			for (int index = start; index < end; index++) {
				if (!new String(CafFormFragment.allowedCharsPrimary).contains(String
						.valueOf(source.charAt(index)))) {
					// An empty replacement discards the chunk entirely; null lets it through.
					return "";
				}
			}
		}
		return null;
	}
}
