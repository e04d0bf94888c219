/*
 * On click, dismisses only the dialog it was built with, leaving all fragment state unchanged.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final AddressFormFragment host;
    final Dialog dialog;
    DismissClickListener2(AddressFormFragment host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
