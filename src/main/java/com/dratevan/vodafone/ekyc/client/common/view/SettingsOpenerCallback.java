package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.net.Uri;

/**
 * Cancel, not proceed, does the work. With openSettings true it opens this app's system details
 * page; otherwise it runs checkDailySync.
 */
class SettingsOpenerCallback
        implements SyncCallback {
    final ActivityBase activity;
    final boolean openSettings;

    SettingsOpenerCallback(ActivityBase activity, boolean openSettings) {
        this.activity = activity;
        this.openSettings = openSettings;
    }

    @Override
    public void onCancel() {
        if (this.openSettings) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            return;
        }
        activity.checkDailySync();
    }

    @Override
    public void onProceed() {
    }
}
