package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.View;

/**
 * Sends every click to the fragment's onClick, so one method serves all bound views.
 */
class ViewClickForwarder implements View.OnClickListener {
    final RetailerVerificationFragment fragment;

    ViewClickForwarder(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClick(v);
    }
}
