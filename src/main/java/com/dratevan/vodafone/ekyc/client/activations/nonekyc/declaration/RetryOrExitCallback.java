/*
 * Positive button of the face retry dialog. With proceed set, it gives up and returns home once a
 * retry counter has reached 3; otherwise it raises the counter for the failure kind and runs the
 * liveness check again.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryOrExitCallback implements SyncCallback {

    final RetailerConsentNonEkycFragment owner;
    final boolean proceed;
    final boolean whiteBackground;

    RetryOrExitCallback(RetailerConsentNonEkycFragment owner, boolean value, boolean whiteBackground) {
        this.owner = owner;
        this.proceed = value;
        this.whiteBackground = whiteBackground;
    }

    @Override
    public void onProceed() {
        // The dialog is closed even when proceed is false.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        if (proceed) {
            // Checked before incrementing, so with retakeCount 2 a retry raises it to 3, and only
            // the next failure's dialog leads home.
            if (owner.faceRetryCount == 3 || owner.retakeCount == 3) {
                owner.clearHvFiles();
                Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                owner.startActivity(intent);
            } else {
                if(whiteBackground){
                    owner.faceRetryCount++;
                    owner.startLivenessCheck();
                }else{
                    owner.retakeCount++;
                    owner.startLivenessCheck();
                }
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
