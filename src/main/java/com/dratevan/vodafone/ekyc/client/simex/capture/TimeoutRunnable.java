/*
 * Background runnable that sleeps for 45 seconds and then posts CheckSimPresentRunnable to the
 * owner activity's UI thread, if an activity is set.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.dratevan.android.component.logging.AppLogger;

class TimeoutRunnable implements Runnable {

    final NonEkycOtpFragment2 owner;

    TimeoutRunnable(NonEkycOtpFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(45000);
        } catch (InterruptedException e) {
            AppLogger.errorWithThrowable(e);
            // Restores the interrupt flag; the check is still posted even after an interrupted
            // wait.
            Thread.currentThread().interrupt();
        }

        if (owner.activity != null) {
            owner.activity.runOnUiThread(new CheckSimPresentRunnable(this));
        }
    }
}
