/*
 * Handles the two answers to a permission prompt for OfferActivity. Proceed does nothing, while
 * cancel opens the app's system settings page or asks for the permission again, as the
 * openSettings flag set at construction decides.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class PermissionResultListener implements SyncCallback {

    final boolean openSettings;
    final OfferActivity activity;

    PermissionResultListener(OfferActivity activity, boolean openSettings) {
        this.activity = activity;
        this.openSettings = openSettings;
    }

    @Override
    public void onProceed() {

    }

    @Override
    public void onCancel() {
        if (openSettings) {
            // Permission permanently denied: send the user to the app's settings page
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI built from the app's own package name selects this app's details page.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } else {
            activity.retryPermission();
        }
    }
}
