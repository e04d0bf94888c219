/*
 * Answers the location prompt shown by VisaDetailsFragment. Cancelling starts the home screen
 * activity. Proceeding asks the fragment for a location fix again, and that request does nothing
 * unless geo-tagging is required.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class LocationDialogListener implements SyncCallback {
    final VisaDetailsFragment visaFragment;

    LocationDialogListener(VisaDetailsFragment fragment) {
        this.visaFragment = fragment;
    }

    @Override
    public void onCancel() {
        this.visaFragment.startActivity(new Intent(this.visaFragment.getActivity(), HomeScreenActivityNew.class));
    }

    @Override
    public void onProceed() {
        this.visaFragment.requestLocationUpdates();
    }
}
