/*
 * Applies a CIF-type choice made in a dialog on NumberSelectionFragment: isCynSelected decides
 * which CIF type is set and which task starts, then the dialog closes.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class ChangeOptionListener implements View.OnClickListener {
    final NumberSelectionFragment fragment;
    final Dialog dialog;

    ChangeOptionListener( NumberSelectionFragment fragmentParam, Dialog dialogParam )
    {
        this.fragment = fragmentParam;
        this.dialog = dialogParam;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isCynSelected) {
            fragment.activationRequest.setCifType("CYN");
            new RetailerLookupTask(fragment, fragment.getActivity(), true, "N").execute();
        } else {
            fragment.activationRequest.setCifType("NEW");
            new ActivationDetailsTask(fragment, fragment.getActivity(), true).execute();
        }
        // Dismissal happens after the task has been started, in either branch.
        dialog.dismiss();
    }
}
