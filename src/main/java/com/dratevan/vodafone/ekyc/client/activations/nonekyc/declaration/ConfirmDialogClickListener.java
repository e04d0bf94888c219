/*
 * Submits the host's current confirmationData through submitConfirmation, then dismisses the
 * dialog; if that call throws, dismiss is not reached and the dialog stays open.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final AddressFormFragment host;
    final Dialog dialog;
    ConfirmDialogClickListener(AddressFormFragment host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        host.submitConfirmation(host.confirmationData);
        dialog.dismiss();
    }
}
