/*
 * Opens the activity's date dialog again, leaving the icon and text views as they are.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LmsLeadActivity leadActivity;

    RetryClickListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onClick(View v) {
        leadActivity.showDateDialog();
    }
}
