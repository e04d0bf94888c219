/*
 * Runs on the UI thread once the timeout wait ends. It shows the sim-not-present message in a
 * non-finishing dialog, but only while the OTP field is still empty.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.dratevan.vodafone.ekyc.client.R;

class CheckSimPresentRunnable implements Runnable {

    final TimeoutRunnable parent;

    CheckSimPresentRunnable(TimeoutRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (NonEkycOtpFragment2.otpEditText.getText().toString().equals("")) {
            parent.owner.showMessageDialog(parent.owner.getResources().getString(R.string.sim_not_present), false);
        }
    }
}
