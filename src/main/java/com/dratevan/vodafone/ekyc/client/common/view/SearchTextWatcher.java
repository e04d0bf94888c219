package com.dratevan.vodafone.ekyc.client.common.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the dialog's list with the search box text on every change. When the filter finishes,
 * SearchFilterListener filters once more with the text as it is then.
 */
class SearchTextWatcher implements TextWatcher {
	final ListSelectionDialog dialog;

	SearchTextWatcher(ListSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.adapter.getFilter().filter(s, new SearchFilterListener(this));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
