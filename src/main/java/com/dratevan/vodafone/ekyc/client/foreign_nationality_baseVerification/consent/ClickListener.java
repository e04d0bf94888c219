/*
 * Forwards a click on whichever view it is attached to straight to the fragment's
 * onScanIrisClicked, passing that view along.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final RetailerConsentForeignFragment fragment;

    ClickListener(RetailerConsentForeignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onScanIrisClicked(view);
    }
}
