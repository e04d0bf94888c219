/*
 * Answers a SIM failure dialog on the number selection fragment. Proceeding opens the home screen
 * only when the message contains the fresh-SIM sentence exactly, since contains is case-sensitive.
 * For any other message, and on cancel, nothing happens.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class SimFailureDialogCallback implements SyncCallback {
    final NumberSelectionFragment fragment;
    final String message;
    SimFailureDialogCallback(NumberSelectionFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }
    @Override
    public void onProceed() {
        if (message.contains("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.")) {
            // Return to the home screen
            Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {

    }
}
