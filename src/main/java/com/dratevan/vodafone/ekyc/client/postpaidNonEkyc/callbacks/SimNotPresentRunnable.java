/*
 * Runs on the UI thread after SimTimeoutRunnable's 45-second wait.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class SimNotPresentRunnable implements Runnable {

    final SimTimeoutRunnable simTimeoutRunnable;

    SimNotPresentRunnable(SimTimeoutRunnable simTimeoutRunnable) {
        this.simTimeoutRunnable = simTimeoutRunnable;
    }

    @Override
    public void run() {
        EditText simNumberField = simTimeoutRunnable.fragment.otpEditText;
        // Only an exactly empty otpEditText triggers the message; whitespace-only text counts as
        // entered. The message is shown with false as its second argument, and OrderStatusCallback
        // takes no action when it is confirmed.
        if (simNumberField.getText().toString().equals("")) {
            simTimeoutRunnable.fragment.showMessage(
                    simTimeoutRunnable.fragment.getResources().getString(R.string.sim_not_present),
                    false, "");
        }
    }
}
