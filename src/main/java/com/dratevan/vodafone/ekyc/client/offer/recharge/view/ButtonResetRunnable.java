/*
 * Re-enables the recharge summary screen's pay button and restores its background colour resource,
 * as a Runnable that can be posted or scheduled.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.dratevan.vodafone.ekyc.client.R;

class ButtonResetRunnable implements Runnable {
    final RechargeSummaryActivity activity;

    ButtonResetRunnable(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.payButton.setEnabled(true);
        activity.payButton.setBackgroundResource(R.color.button_pressed_escalation);
    }
}
