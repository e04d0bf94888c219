/*
 * Applies a tapped verifier entry to the pending registration request. The verifier is read from
 * the clicked view's tag, and its code becomes the verifier code with the stored retailer code
 * attached. When the verifier code differs from the retailer code it is also recorded as agent
 * code and name. The name is copied separately, and an Aadhaar number, when present, goes to
 * refreshAgentViews with the clicked view; nothing happens while registrationRequest is null.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class VerifierSelectionClickListener implements View.OnClickListener {
	final AddressDetailsFragment form;

	VerifierSelectionClickListener(AddressDetailsFragment retailerVerificationFragment) {

		this.form = retailerVerificationFragment;
	}

	@Override
	public void onClick(View v) {
		if (form.registrationRequest != null) {
			// The tag must be a VerifierDetails; any other type fails the cast.
			final VerifierDetails vObject = (VerifierDetails) v.getTag();
			AppLogger.debug(AddressDetailsFragment.TAG + "VERIFIER OBJECT : AGENT :" + vObject.toString());
			final String retailerCode = SecurePreferenceHelper.getSecureString(form.getActivity(),
					"retailerCode");
			if (vObject != null) {
				if (vObject.getVerifierCode() != null) {
					form.registrationRequest.setVerifierCode(vObject.getVerifierCode()
							.toString());
					form.registrationRequest.setRetailerCode(retailerCode);
					// A verifier other than the retailer is stored as the agent
					if (!retailerCode.toString().trim().equals(vObject.getVerifierCode().toString().trim())) {
						form.registrationRequest.setAgentCode(vObject.getVerifierCode()
								.toString());
						form.registrationRequest.setAgentName(vObject.getVerifierName());
					}
				}
				// Set even when the code was null, so a request can carry a verifier name without
				// a code.
				if (vObject.getVerifierName() != null) {
					form.registrationRequest.setVerifierName(vObject.getVerifierName()
							.toString());
				}
				if (vObject.getVerifierAadharNumber() != null) {
					form.refreshAgentViews(v, vObject.getVerifierAadharNumber().toString());
				}
			}
		}
	}
};
