package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;

/**
 * SyncCallback that handles navigation when the user exits the flow,
 * either returning to the home screen or routing to the next screen.
 */
class GoBackCallback implements SyncCallback {

    final UceCifFragment owner;
    final String message;
    final boolean finishAfter;

    GoBackCallback(UceCifFragment owner, String message, boolean finishAfter) {
        this.owner = owner;
        this.message = message;
        this.finishAfter = finishAfter;
    }

    /**
     * onProceed callback — navigates to the home screen (if the message indicates cancellation)
     * and/or routes to the next screen.
     */
    @Override
    public void onProceed() {
        // Matching is case-insensitive. The home screen is started, but this activity is not
        // finished here.
        if (message.equalsIgnoreCase(owner.getResources().getString(R.string.goback_and_cancel_transaction))) {
            Intent i = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(i);
        }
        // This is independent of the check above, so one proceed can both start the home screen
        // and route onward.
        if(finishAfter)
        {
            owner.showOutstationFields();
            owner.updateConsentStep();
            ((MainUCEActivity) owner.getActivity()).drawSteps(4);
        }
    }

    /**
     * onCancel callback — intentionally empty; cancelling just dismisses the dialog.
     */
    @Override
    public void onCancel() {
    }
}
