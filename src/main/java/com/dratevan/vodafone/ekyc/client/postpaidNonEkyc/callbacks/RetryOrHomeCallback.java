/*
 * Two-choice dialog callback. Proceeding asks the fragment to request location again; cancelling
 * deletes the HV files and opens the home screen without the clear-top flag that
 * ResultDialogCallback uses.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryOrHomeCallback implements SyncCallback {

    final RetailerConsentFragment fragment;

    RetryOrHomeCallback(RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        fragment.requestLocation();
    }

    @Override
    public void onCancel() {
        fragment.deleteHvFiles();
        Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
        fragment.startActivity(intent);
    }
}
