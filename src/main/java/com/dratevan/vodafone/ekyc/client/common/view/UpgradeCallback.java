/*
 * Handles the two buttons of the upgrade dialog. Proceeding opens the app's store page and logs
 * and tracks any failure. Cancelling stores today's date as upgradeDate, which
 * UpgradeManager.isUpgradeRequired reads to skip the prompt for the rest of that day, and may
 * restart sync.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class UpgradeCallback implements SyncCallback {

    final UpgradeManager manager;
    final Activity activity;


    UpgradeCallback(final UpgradeManager manager, final Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        try {
            UpgradeManager.openAppStore(this.activity);
        } catch (Exception Ex) {
            AppLogger.errorWithThrowable(Ex);
            final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(this.activity);
            analyticsTracker.logException(Ex);
        }
    }

    @Override
    public void onCancel() {

        // The date uses the same yyyy/MM/dd pattern and default locale that isUpgradeRequired
        // parses with. A different pattern would make that parse fail, and the prompt would
        // return.
        SessionKeys.checkVersionKey = "false";
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String formattedDate = dateFormat1.format(c.getTime());
        SecurePreferenceHelper.saveSecureString(this.activity, "upgradeDate", formattedDate);

        // Sync restarts only when the previous run has finished and the activity is an
        // ActivityRegistration or an ActivityBase. initUpgradeCheck must run before startSync,
        // because it assigns the static syncHelper and registers the manager as a listener.
        if (SyncManager.isFinished() && (this.activity instanceof ActivityRegistration || this.activity instanceof ActivityBase)) {

            SyncManager.reset();
            manager.initUpgradeCheck(this.activity);
            UpgradeManager.syncHelper.startSync();
        }
    }
}
