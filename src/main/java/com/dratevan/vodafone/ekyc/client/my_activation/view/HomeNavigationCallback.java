/*
 * Dialog callback for ChangeMPINActivity: proceeding starts HomeScreenActivityNew with a plain
 * intent and leaves the change-MPIN activity on the back stack, since nothing finishes it.
 * Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeNavigationCallback implements SyncCallback {
    final ChangeMPINActivity activity;

    HomeNavigationCallback(ChangeMPINActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        Intent homeScreen = new Intent(activity, HomeScreenActivityNew.class);
        activity.startActivity(homeScreen);
    }

    @Override
    public void onCancel() {

    }
}
