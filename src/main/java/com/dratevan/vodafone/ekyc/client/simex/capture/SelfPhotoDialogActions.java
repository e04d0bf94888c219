/*
 * Callbacks for the self photo location error dialog: proceed requests a location again through
 * SelfPhotoFragment, and cancel opens the home screen activity.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class SelfPhotoDialogActions implements SyncCallback {


    final SelfPhotoFragment owner;

    SelfPhotoDialogActions(SelfPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {

        owner.startLocationUpdates();

    }

    @Override
    public void onCancel() {
        Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
        // The intent has no flags, so the current activity is not finished when the home screen
        // starts.
        owner.startActivity(intent);
    }
}
