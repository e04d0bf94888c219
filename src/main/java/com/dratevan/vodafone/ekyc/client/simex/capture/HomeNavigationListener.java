/*
 * Dialog callback in which proceeding asks the owning fragment to start its location service, and
 * cancelling abandons the flow and opens the home screen.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeNavigationListener implements SyncCallback {
    final NonEkycNumberFragment owner;
    HomeNavigationListener(final NonEkycNumberFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onProceed() {
        owner.initLocationService();
    }

    @Override
    public void onCancel() {
        // Cancel leaves this screen for the home activity without finishing the current one.
        Intent newActivity = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
        owner.startActivity(newActivity);
    }
}
