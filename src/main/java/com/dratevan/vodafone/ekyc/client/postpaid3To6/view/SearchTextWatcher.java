package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows the dialog's list to the items matching the search box as the user types.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchListDialog dialog;

    SearchTextWatcher(SearchListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.adapter.getFilter().filter(s.toString(), new AutoCompleteFilterListener(this));
    }
}
