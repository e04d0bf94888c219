/*
 * Turns the summary screen's pay button back on and sets its background colour resource, with the
 * same effect as ButtonResetRunnable.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.dratevan.vodafone.ekyc.client.R;

class EnableButtonRunnable implements Runnable {
    final RechargeSummaryActivity activity;

    EnableButtonRunnable(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payButton.setEnabled(true);
        activity.payButton.setBackgroundResource(R.color.button_pressed_escalation);
    }
}
