package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Buttons of the location dialog: cancel leaves the flow for the home screen, and proceed asks for
 * a location fix again.
 */
class LocationDialogListener implements SyncCallback {
    final VisaDetailsFragment visaFragment;

    LocationDialogListener(VisaDetailsFragment paramVisaDetailsFragment) {
        this.visaFragment = paramVisaDetailsFragment;
    }

    @Override
    public void onCancel() {
        Intent localIntent = new Intent(this.visaFragment.getActivity(), HomeScreenActivityNew.class);
        this.visaFragment.startActivity(localIntent);
    }

    @Override
    public void onProceed() {
        this.visaFragment.requestLocationUpdates();
    }
}
