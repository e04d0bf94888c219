/*
 * Click handler that dismisses the dialog given at construction and does nothing else.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Dialog;
import android.view.View;

class DismissDialogClick implements View.OnClickListener {

    final NonEkycOtpFragment2 owner;
    final Dialog dialog;

    DismissDialogClick(NonEkycOtpFragment2 owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
