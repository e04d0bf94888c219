/*
 * Dialog callback that, when OK is pressed on a message containing the
 * simexalternateAndemailIdnotproper text, starts HomeScreenActivityNew from the given fragment;
 * cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

  class SimexDialogCallback implements SyncCallback {
    private final String message;
    private final SimexNonEkycDetailsFragment fragment;
    @Override
    public void onProceed() {

        // Uses contains, not equals, so the check still holds if the shown message carries extra
        // text around that resource string.
        if(message.contains(fragment.getResources().getString(R.string.simexalternateAndemailIdnotproper))){
        Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
        fragment.startActivity(intent);
    }

    }

    @Override
    public void onCancel() {
    }

   SimexDialogCallback(SimexNonEkycDetailsFragment fragment, String message) {
       this.fragment = fragment;
       this.message = message;
   }
}
