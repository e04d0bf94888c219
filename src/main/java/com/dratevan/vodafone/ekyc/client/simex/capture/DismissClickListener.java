/*
 * Click handler for the blink-check dialog's dismiss button; it closes the dialog without opening
 * the camera again.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final SelfPhotoFragment owner;
    final Dialog dialog;

    DismissClickListener(SelfPhotoFragment owner, Dialog dialog) {

        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }
}
