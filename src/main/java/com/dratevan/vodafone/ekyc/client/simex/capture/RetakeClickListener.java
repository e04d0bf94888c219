/*
 * Retake button handler for the blink-check dialog; it reopens the eye-blink camera with request
 * code 111, then closes the dialog.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Dialog;
import android.view.View;

class RetakeClickListener implements View.OnClickListener {

    final SelfPhotoFragment owner;
    final Dialog dialog;

    RetakeClickListener(SelfPhotoFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        owner.openCamera(111);
        dialog.dismiss();

    }
}
