/*
 * Handles the Cancel button of the change-alternate-number dialog by dismissing that dialog. No
 * request is sent, and the fragment reference is held but never read.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class AlternateNumberCancelListener implements View.OnClickListener {
    final OtpConfirmationFragment fragment;
    final Dialog dialog;

    AlternateNumberCancelListener( OtpConfirmationFragment fragmentParam, Dialog dialogParam )
    {
        this.fragment = fragmentParam;
        this.dialog = dialogParam;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
