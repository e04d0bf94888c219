/*
 * Dialog callback that opens the system location-source settings screen from the fragment when the
 * user proceeds; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OpenLocationSettingsAction implements SyncCallback {
    final HomeScreenFragment owner;

    OpenLocationSettingsAction(HomeScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onProceed() {
        owner.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    @Override
    public void onCancel() {}
}
