/*
 * Click listener that passes the clicked view straight to the fragment's initAgentPanel, with no
 * logic of its own.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final RetailerVerificationFragment2 fragment;

    ForwardClickListener(RetailerVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.initAgentPanel(v);
    }
}
