/*
 * Dialog callback that acts only on cancel. Depending on the flag given at construction, it either
 * opens the system application-details screen for this app's package or asks the fragment to
 * request the contacts permission again.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;
import android.net.Uri;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AppSettingsAction implements SyncCallback {
    final HomeScreenFragment owner;
    final boolean openAppSettings;

    AppSettingsAction(HomeScreenFragment owner, boolean openAppSettings) {
        this.owner = owner;
        this.openAppSettings = openAppSettings;
    }

    @Override
    public void onProceed() {}

    @Override
    public void onCancel() {
        if (openAppSettings) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", owner.getActivity().getPackageName(), null));
            owner.startActivity(intent);
            return;
        }
        owner.requestContactsPermission();
    }
}
