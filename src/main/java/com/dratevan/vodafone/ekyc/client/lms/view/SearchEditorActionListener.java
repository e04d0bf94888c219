/*
 * Runs a lead search when the keyboard's search action fires, and requires at least three
 * characters after trimming before any request is made.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final LmsLeadActivity leadActivity;

    SearchEditorActionListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // parameterData and searchBy change before the length check, so a rejected short query
            // still leaves parameterData non-empty for the close listener.
            leadActivity.parameterData = v.getText().toString();
            leadActivity.searchBy = "search";
            handled = true;
            LmsLeadActivity.documentPickUpFilter = false;
            // The length is taken after trimming, so "ab " counts as 2 and shows the message
            // instead of searching.
            if (leadActivity.searchEditText.getText().toString().trim().length() >= 3) {
                leadActivity.pageNumber = 0;
                leadActivity.listMode = 2;
                new LeadListTask(leadActivity, leadActivity).execute();
                leadActivity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                leadActivity.showMessageDialog("Please enter atleast three letters to filter", false);
            }
        }
        return handled;
    }
}
