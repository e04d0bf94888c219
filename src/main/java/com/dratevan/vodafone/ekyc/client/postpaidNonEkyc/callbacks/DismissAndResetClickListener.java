/*
 * Click handler for a dialog button that asks the fragment to open the camera with request code
 * 100 and then dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Dialog;
import android.view.View;

/**
 * Opens the camera again (request code 100) and dismisses the dialog.
 */
class DismissAndResetClickListener implements View.OnClickListener {

    final RetailerConsentFragment fragment;
    final Dialog dialog;

    DismissAndResetClickListener(RetailerConsentFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.openCamera(100);
        // Runs only after openCamera returns, so an exception there leaves the dialog showing.
        dialog.dismiss();
    }
}
