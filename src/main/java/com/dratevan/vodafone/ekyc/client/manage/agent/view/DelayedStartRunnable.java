package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.AppState;

/**
 * Checks the device connection and then schedules the next sync on the activity's handler.
 */
class DelayedStartRunnable implements Runnable {
    final ActivityRegistration registration;

    DelayedStartRunnable(ActivityRegistration activityRegistration) {
        this.registration = activityRegistration;
    }

    @Override
    public void run() {
        try {
            // The 7000 ms wait is a delayed repost, so the running thread is not blocked, and only
            // on the first run, because the flag is then cleared.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                this.registration.handler.postDelayed(this.registration.syncRunnable, 7000L);
                return;
            }
            this.registration.checkDeviceConnected();
            // If checkDeviceConnected throws, no next sync is posted.
            this.registration.handler.postDelayed(this.registration.syncRunnable, 5000L);
        }
        catch (Exception e) {
            this.registration.crashReporter.logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }
}
