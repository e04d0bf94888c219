/*
 * Dialog callback for the consent fragment that either starts location acquisition again or
 * abandons the activation and returns home.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Proceed restarts the flow. Cancel drops the prepaid or MNP host's activation data, clears the
 * session and opens home. Unlike StatusCallback, it leaves transactionId unchanged.
 */
class NavigateHomeCallback implements SyncCallback {

    final RetailerConsentNonEkycFragment owner;

    NavigateHomeCallback(RetailerConsentNonEkycFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        owner.startLocationUpdates();
    }

    @Override
    public void onCancel() {
        // Only the two known host types hold activation data; any other host skips this step but
        // still reaches clearHvFiles and the home screen.
        if(owner.getActivity() instanceof  MainPrepaidNonEkycActivity) {
            ((MainPrepaidNonEkycActivity) owner.getActivity()).clearOnboardingModel();
        }else if(owner.getActivity() instanceof MainMnpPrepaidNonEkycActivity){
            ((MainMnpPrepaidNonEkycActivity) owner.getActivity()).clearActivationData();
        }
        owner.clearHvFiles();
        // No intent flags are set, unlike the CLEAR_TOP used by RetryOrExitCallback, and the
        // fragment does not finish its activity here.
        owner.startActivity(new Intent(owner.getActivity(), HomeScreenActivityNew.class));
    }
}
