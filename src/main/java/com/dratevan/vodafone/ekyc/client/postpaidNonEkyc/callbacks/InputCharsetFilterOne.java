/*
 * Input filter that discards a typed or pasted chunk when any character in it is missing from the
 * form's primary allowed set.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharsetFilterOne implements InputFilter {

	final CafFormFragment form;

	InputCharsetFilterOne(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if (end > start) {
			for (int index = start; index < end; index++) {
				if (!new String(CafFormFragment.allowedCharsPrimary).contains(String
						.valueOf(source.charAt(index)))) {
					// Returning an empty string drops every character of this chunk; returning
					// null accepts it.
					return "";
				}
			}
		}
		return null;
	}
}
