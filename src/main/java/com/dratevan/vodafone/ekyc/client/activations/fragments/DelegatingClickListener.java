/*
 * Forwards every click to the retailer verification fragment's captureIris, passing the clicked
 * view, and adds no logic of its own.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
    final RetailerVerificationFragment fragment;

    DelegatingClickListener(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.captureIris(view);
    }
}
