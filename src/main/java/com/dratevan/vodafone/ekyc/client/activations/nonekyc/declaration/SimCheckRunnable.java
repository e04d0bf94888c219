/*
 * Runs on the UI thread after TimeoutRunnable's wait and shows the SIM-not-present message if the
 * static OTP field is still empty; any entered text suppresses it.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.vodafone.ekyc.client.R;

class SimCheckRunnable implements Runnable {

    final TimeoutRunnable owner;

    SimCheckRunnable(TimeoutRunnable timeoutRunnable) {
        this.owner = timeoutRunnable;
    }

    @Override
    public void run() {
        String otpStr = RetailerConsentNonEkycFragment.otpField.getText().toString();
        if (otpStr.equals("")) {
            owner.owner.showMessageDialog(owner.owner.getResources().getString(R.string.sim_not_present), false);
        }
    }
}
