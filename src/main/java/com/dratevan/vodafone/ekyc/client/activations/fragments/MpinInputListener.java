/*
 * Handles the MPIN entered in a dialog: blank or whitespace-only input shows a short error toast
 * and leaves the owner unchanged, otherwise the owner's mpin is set and submitRecharge runs.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;

/**
 * Receives MPIN input from the dialog and validates it before submitting recharge.
 */
class MpinInputListener implements ResultListener {
    final SubscriberVerificationFragment owner;

    MpinInputListener(SubscriberVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String input, boolean authenticated) {
        if (input.trim().isEmpty()) {
            Toast.makeText(owner.context, owner.context.getString(R.string.error_input_mpin),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Stored exactly as typed; only the emptiness check trims.
            owner.mpin = input;
            owner.submitRecharge();
        }
    }
}
