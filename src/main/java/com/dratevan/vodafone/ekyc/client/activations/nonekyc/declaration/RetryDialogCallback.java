/*
 * Runs when the user proceeds from a result dialog on the host. The alert is closed first, and for
 * the face_notmatch_continue message nothing more happens. A retryable result opens the home
 * screen once either attempt counter reaches 3; otherwise it increments one counter and retakes
 * the live photo. A non-retryable result continues the flow with nextAction and nextValue.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryDialogCallback implements SyncCallback {
    final AddressFormFragment host;
    final String message;
    final boolean canRetry;
    final boolean isLiveCheck;
    final String nextAction;
    final String nextValue;
    RetryDialogCallback(AddressFormFragment host, String message, boolean canRetry, boolean isLiveCheck, String nextAction, String nextValue) {
        this.host = host;
        this.message = message;
        this.canRetry = canRetry;
        this.isLiveCheck = isLiveCheck;
        this.nextAction = nextAction;
        this.nextValue = nextValue;
    }
    @Override
    public void onProceed() {
        if(host.alertDialog!=null)host.alertDialog.dismiss();
        if(!message.equalsIgnoreCase(host.getResources().getString(R.string.face_notmatch_continue))){
            if (canRetry) {


                // Example: backgroundAttempts 1 with isLiveCheck true becomes 2 and the photo is
                // retaken. With either counter at 3, home opens with CLEAR_TOP and no counter
                // changes.
                if (host.backgroundAttempts == 3 || host.livenessAttempts == 3) {
                    Intent intent = new Intent(host.getActivity(), HomeScreenActivityNew.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    host.startActivity(intent);

                } else if (isLiveCheck) {
                    host.backgroundAttempts += 1;

                    host.retakeLivePhoto();
                } else {
                    host.livenessAttempts += 1;

                    host.retakeLivePhoto();
                }
            } else {
                host.continueFlow(nextAction, nextValue);
            }
        }

    }

    @Override
    public void onCancel() {

    }
}
