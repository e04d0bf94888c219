/*
 * Dialog callback that sends the user to the home screen when they proceed and leaves them on the
 * current screen when they cancel.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeExitListener implements SyncCallback {
    final NonEkycNumberFragment owner;
    HomeExitListener(final NonEkycNumberFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        // Starts the home screen from the owning fragment without finishing the current activity.
        Intent newActivity = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
        owner.startActivity(newActivity);
    }

    @Override
    public void onCancel() {
        // nothing is to be done for cancel event
    }
}
