/*
 * Copies verifier details from the clicked view's tag into the fragment's aadhaarSession and
 * agentAadhaarNo, and binds the agent view when the tag carries a verifier number.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;

class TagClickListener implements View.OnClickListener {

    final RetailerVerificationFragment fragment;

    TagClickListener(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a session the click is ignored; a tag that is not a VerifierDetails would throw
        // ClassCastException on the cast.
        if (fragment.aadhaarSession != null) {
            VerifierDetails local = (VerifierDetails) v.getTag();

            if (local != null) {

                // Each value is copied only when non-null, so a missing one leaves the earlier
                // value in place.
                if (local.getVerifierCode() != null) {
                    fragment.aadhaarSession.setVerifierCode(local.getVerifierCode());
                }
                if (local.getVerifierName() != null) {
                    fragment.aadhaarSession.setVerifierName(local.getVerifierName());
                }
                if (local.getAgentCode() != null) {
                    fragment.agentAadhaarNo = local.getAgentCode();
                }
                if (local.getVerifierAadharNumber() != null) {
                    fragment.bindAgentView(v, local.getVerifierAadharNumber(), local);
                }

            }
        }
    }
}
