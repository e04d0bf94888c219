/*
 * Dialog callback with two outcomes: proceeding asks the fragment to request the location, and
 * cancelling starts HomeScreenActivityNew from the fragment's host activity.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.mnpnumber;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeScreenCallback implements SyncCallback {

    final MnpNumberSelectionFragment activity;

    HomeScreenCallback(MnpNumberSelectionFragment aFragment) {
        activity = aFragment;
    }

    @Override
    public void onProceed() {
        activity.requestLocation();
    }

    @Override
    public void onCancel() {
        // Built from getActivity(), so the fragment must still be attached when cancel fires.
        Intent homeScreenIntent = new Intent(activity.getActivity(), HomeScreenActivityNew.class);
        activity.startActivity(homeScreenIntent);
    }
}
