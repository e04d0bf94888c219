/*
 * SyncCallback whose proceed action asks UpgradeManager to open the app store for the given
 * Activity, while cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

final class ActivityTaskCallback
        implements SyncCallback {
    final Activity activity;

    ActivityTaskCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        try {
            UpgradeManager.openAppStore(activity);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AnalyticsTracker.getInstance(activity).logException(e);
        }
    }
}
