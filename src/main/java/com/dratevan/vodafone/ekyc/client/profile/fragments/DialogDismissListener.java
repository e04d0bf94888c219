/*
 * Click listener that closes the dialog it was built with; the click does not use the fragment
 * reference.
 */
package com.dratevan.vodafone.ekyc.client.profile.fragments;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final RetailerInfoFragment retailerFragment;
    final Dialog dialog;

    DialogDismissListener(RetailerInfoFragment retailerFragment, Dialog dialog) {
        this.retailerFragment = retailerFragment;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
