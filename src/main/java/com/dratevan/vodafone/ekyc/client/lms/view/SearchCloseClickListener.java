/*
 * Closes the search bar and shows the title again, clearing the typed text and hiding the
 * keyboard.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    SearchCloseClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.searchPanel.setVisibility(View.GONE);
        leadActivity.titlePanel.setVisibility(View.VISIBLE);
        leadActivity.searchEditText.setText("");
        // A fetch from page 0 runs only when parameterData holds something, so closing with no
        // search or date applied avoids a reload.
        if (!leadActivity.parameterData.equals("")) {
            leadActivity.pageNumber = 0;
            new LeadFetchTask(leadActivity, leadActivity).execute();
        }
        // This reads inputMethodManager, which SearchOpenClickListener assigns when the bar opens.
        leadActivity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
