/*
 * Retake button handler for the face-quality dialog. It starts a new face capture with the
 * fragment's request code, so the result returns to the same handler, and then closes the dialog.
 */
package com.dratevan.vodafone.ekyc.client.profile.fragments;

import android.app.Dialog;
import android.view.View;

class RetakeClickListener implements View.OnClickListener {
    final RetailerInfoFragment retailerFragment;
    final Dialog dialog;

    RetakeClickListener(RetailerInfoFragment retailerFragment, Dialog dialog) {
        this.retailerFragment = retailerFragment;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        retailerFragment.startFaceCapture(retailerFragment.cameraRequestCode);
        dialog.dismiss();
    }
}
