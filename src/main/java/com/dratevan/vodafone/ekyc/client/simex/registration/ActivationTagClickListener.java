/*
 * Handles a tap on an agent row whose tag holds a VerifierDetails. It copies the verifier's code,
 * name and Aadhaar number into the fragment's shared activation object. If both the number and the
 * code are present, it also asks the fragment to bind that row. It does nothing if the activation
 * object or the tag is null.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;

class ActivationTagClickListener implements View.OnClickListener {
    final RetailerVerificationFragment fragment;

    ActivationTagClickListener(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppLogger.debug(RetailerVerificationFragment.TAG,
                "flow _simexactivationObj" + fragment.simexActivationObj);
        if (fragment.simexActivationObj == null) {
            return;
        }
        // Any non-null tag of another type makes this cast throw ClassCastException.
        VerifierDetails verifier = (VerifierDetails) v.getTag();
        if (verifier == null) {
            return;
        }
        // A null agent code becomes an empty string, so bindAgentRow receives a non-null store id.
        String storeId = verifier.getAgentCode() != null ? verifier.getAgentCode() : "";
        // Each value is copied only when present, so a null leaves the earlier value on the
        // activation object unchanged.
        if (verifier.getVerifierCode() != null) {
            fragment.simexActivationObj.setRetailerCode(verifier.getVerifierCode().toString());
        }
        if (verifier.getVerifierName() != null) {
            fragment.simexActivationObj.setStateId(verifier.getVerifierName().toString());
        }
        if (verifier.getVerifierAadharNumber() != null && verifier.getVerifierCode() != null) {
            fragment.simexActivationObj.setGroup(verifier.getVerifierAadharNumber());
            fragment.bindAgentRow(v,
                    verifier.getVerifierAadharNumber().toString(),
                    verifier.getVerifierCode().toString(),
                    storeId,
                    verifier);
        }
    }
}
