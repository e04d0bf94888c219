/*
 * Confirmation callback for the location prompt of PostpaidOrPretopostDialog. Proceeding opens the
 * system location-settings screen, dismisses the dialog and finishes the host activity; cancelling
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.add_on.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class LocationSettingsCallback implements SyncCallback {

    final PostpaidOrPretopostDialog dialog;

    LocationSettingsCallback(PostpaidOrPretopostDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void onProceed() {
        dialog.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dialog.dismiss();
        dialog.activity.finish();
    }

    @Override
    public void onCancel() {
    // Nothing to do in this case.
    }

}
