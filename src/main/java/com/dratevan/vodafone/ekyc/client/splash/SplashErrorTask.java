/*
 * Runs on the UI thread to report an exception caught by the splash delay thread, first to
 * analytics and then to the app log. Navigation carries on through the separately posted continue
 * task.
 */
package com.dratevan.vodafone.ekyc.client.splash;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

class SplashErrorTask implements Runnable {

    final SplashDelayThread waitThread;
    final Exception exception;

    SplashErrorTask(SplashDelayThread waitThread, Exception exception) {
        this.waitThread = waitThread;
        this.exception = exception;
    }

    @Override
    public void run() {
        AnalyticsTracker.getInstance(this.waitThread.splash.getApplicationContext()).logException(this.exception);
        AppLogger.errorWithThrowable(this.exception);
    }
}
