/*
 * Confirmation-dialog callback for the owner fragment. On proceed, it opens the home screen when
 * the action equals the localized go-back-and-cancel string, and when clearOnCancel is set it also
 * shows the outstation fields and resets the host's step indicator. Both can happen in one call,
 * and cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class GoBackCallback implements SyncCallback {
    final SummaryActivationFragment owner;
    final String action;
    final boolean clearOnCancel;

    GoBackCallback(SummaryActivationFragment owner, String action, boolean clearOnCancel) {
        this.owner = owner;
        this.action = action;
        this.clearOnCancel = clearOnCancel;
    }

    @Override
    public void onProceed() {
        if (action.equalsIgnoreCase(owner.getResources().getString(R.string.goback_and_cancel_transaction))) {
            Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(intent);
        }
        if (clearOnCancel) {
            owner.showOutstationFields();
            MainActivationsActivity activity = (MainActivationsActivity) owner.getActivity();
            // Total steps become 6 and the current step becomes 4. The host activity must be a
            // MainActivationsActivity, or the casts throw ClassCastException.
            activity.setTotalSteps(2 + 4);
            ((MainActivationsActivity) owner.getActivity()).updateSteps(4);
        }
    }

    @Override
    public void onCancel() {
    }
}
