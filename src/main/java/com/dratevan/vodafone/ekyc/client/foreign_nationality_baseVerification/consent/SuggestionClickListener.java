/*
 * Click handler for a verifier suggestion. It reads the VerifierDetails stored as the clicked
 * view's tag and copies its agent code and verifier code into screen.customerData; when a verifier
 * name exists, it also stores the entityTypeName preference. It then binds the agent layouts if
 * the tag carries a verifier Aadhaar number. Nothing happens without customerData or a tag.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SuggestionClickListener implements View.OnClickListener
{
    final RetailerConsentForeignFragment screen;

    SuggestionClickListener(RetailerConsentForeignFragment screen)
    {
        this.screen = screen;
    }

    public void onClick(View view)
    {
        // The default is empty, so a missing agent code is written to customerData as an empty
        // string, not null.
        String agentCode = "";
        if(screen.customerData != null)
        {
            VerifierDetails verifierDetails = (VerifierDetails)view.getTag();
            if(verifierDetails != null)
            {
                if(verifierDetails.getAgentCode() != null)
                {
                    agentCode= verifierDetails.getAgentCode();
                }
                screen.customerData.setAgentCode(agentCode);
                if(verifierDetails.getVerifierCode() != null)
                {
                    screen.customerData.setVerifierCode(verifierDetails.getVerifierCode().toString());
                }
                if(verifierDetails.getVerifierName() != null)
                {
                    // The verifier name itself is not copied. Its presence only decides whether
                    // entityTypeName is read from secure preferences.
                    screen.customerData.setEntityTypeName(SecurePreferenceHelper.getSecureString(screen.getActivity(), "entityTypeName"));
                }
                if(verifierDetails.getVerifierAadharNumber() != null)
                {
                    screen.bindAgentLayouts(view, verifierDetails.getVerifierAadharNumber(), agentCode, verifierDetails);
                }
            }
        }
    }
}
