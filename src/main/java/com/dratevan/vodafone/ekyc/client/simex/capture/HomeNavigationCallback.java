/*
 * Dialog callback with two outcomes: proceeding starts the owner's location service, while
 * cancelling opens the home screen activity from the owner fragment.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeNavigationCallback implements SyncCallback {

    final NonEkycOtpFragment2 owner;

    HomeNavigationCallback(NonEkycOtpFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        owner.startLocationService();
    }

    @Override
    public void onCancel() {
        Intent returnIntent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
        // No intent flags are set, and the current activity is not finished here.
        owner.startActivity(returnIntent);
    }
}
