/*
 * Shows the search bar in place of the title, focuses the text field and forces the soft keyboard
 * open.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchOpenClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    SearchOpenClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.searchPanel.setVisibility(View.VISIBLE);
        leadActivity.titlePanel.setVisibility(View.GONE);
        leadActivity.searchEditText.requestFocus();
        // Assigned here and later read by the search listeners to hide the keyboard.
        leadActivity.inputMethodManager = (InputMethodManager) leadActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        leadActivity.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }
}
