/*
 * Handles the splash screen's rooted-device warning dialog. Proceeding finishes the splash
 * activity and reports any exception from that call to analytics and the log; cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.splash;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

class RootWarningCallback implements SyncCallback {

    final ActivitySplash splash;

    RootWarningCallback(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void onProceed() {
        try {
            this.splash.finish();
        } catch (Exception e) {
            AnalyticsTracker.getInstance(this.splash.getApplicationContext()).logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onCancel() {

    }
}
