/*
 * Click handler that starts camera capture on the owning OTP fragment, passing 100, and then
 * dismisses the dialog it was built with.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Dialog;
import android.view.View;

class DismissAndHideClick implements View.OnClickListener {

    final NonEkycOtpFragment2 owner;
    final Dialog dialog;

    DismissAndHideClick(NonEkycOtpFragment2 owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        (owner).startCameraCapture(100);
        dialog.dismiss();
    }
}
