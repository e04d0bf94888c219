/*
 * Forwards each click to the fragment's startIrisScan, passing the clicked view, and does nothing
 * else.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

    final RetailerVerificationFragment fragment;

    ViewClickListener(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startIrisScan(v);
    }
}
