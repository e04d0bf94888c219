/*
 * Handles the OK of the fee screen's message dialog, using the proceed flag to choose between
 * opening the documents step and starting the home screen; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class BalanceDialogCallback implements SyncCallback {
    final Boolean proceed;
    final SimexFeeFragment fragment;

    BalanceDialogCallback(SimexFeeFragment fragment, Boolean proceeds) {
        this.fragment = fragment;
        this.proceed = proceeds;
    }

    @Override
    public void onProceed() {

        // proceed is a boxed Boolean, so a null value would throw on unboxing here.
        if (proceed) {
            fragment.openDocuments();
        } else if (!proceed) {
            Intent appIntent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            fragment.startActivity(appIntent);
        }
    }

    @Override
    public void onCancel() {
    }
}
