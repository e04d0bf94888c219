/*
 * Dialog callback for the location-accuracy warning: proceeding asks the SIM validation fragment
 * to request location again, while cancelling starts the home screen activity from that fragment.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeNavigationListener implements SyncCallback {

     HomeNavigationListener(SimValidationFragment simValidationFragment) {
          owner = simValidationFragment;
     }

     final SimValidationFragment owner;

     @Override
     public void onProceed() {
          owner.startLocationUpdates();
     }
     @Override
     public void onCancel() {
          Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
          owner.startActivity(intent);
     }
}
