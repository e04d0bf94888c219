/*
 * Click listener for a verifier row. It copies the VerifierDetails held in the clicked view's tag
 * into the fragment's userProfile, then passes the row to bindAgentRow. Nothing happens when
 * userProfile or the tag is null.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;

class ActivationItemClickListener implements View.OnClickListener {

    final RetailerVerificationFragment2 fragment;

    ActivationItemClickListener(RetailerVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.userProfile != null) {
            // The cast requires the row's tag to be a VerifierDetails or null; any other tag type
            // throws ClassCastException.
            VerifierDetails verifierDetails = (VerifierDetails) view.getTag();
            if (verifierDetails != null) {
                // A missing agent code is stored as an empty string. So setAgentCode is always
                // called, and bindAgentRow never receives null for the code.
                String agentCode = "";
                if (verifierDetails.getAgentCode() != null) {
                    agentCode = verifierDetails.getAgentCode();
                }
                fragment.userProfile.setAgentCode(agentCode);
                if (verifierDetails.getVerifierCode() != null) {
                    // The verifier code fills both verifierCode and userId. When the code is null,
                    // both keep their previous values.
                    fragment.userProfile.setVerifierCode(verifierDetails.getVerifierCode().toString());
                    fragment.userProfile.setUserId(verifierDetails.getVerifierCode().toString());
                }
                if (verifierDetails.getVerifierName() != null) {
                    fragment.userProfile.setVerifierName(verifierDetails.getVerifierName().toString());
                }
                // bindAgentRow runs only when the verifier has an Aadhaar number. The
                // profile fields above are set even when it does not.
                if (verifierDetails.getVerifierAadharNumber() != null) {
                    String verifierAadhaar = verifierDetails.getVerifierAadharNumber().toString();
                    fragment.bindAgentRow(view, verifierAadhaar, agentCode, verifierDetails);
                }
            }
        }
    }
}
