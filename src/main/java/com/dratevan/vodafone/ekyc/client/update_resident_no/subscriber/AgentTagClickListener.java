/*
 * Handles a tap on a verifier row by reading the VerifierDetails stored as the row's tag. Only
 * when the ID number, code and name are all non-null does it pass them as strings to
 * configureAgentViews, which expands that row.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;

class AgentTagClickListener implements View.OnClickListener {

	final RetailerAuthenticationFragment fragment;

	AgentTagClickListener(RetailerAuthenticationFragment retailerAuthenticationFragment) {
		this.fragment = retailerAuthenticationFragment;
	}

	@Override
	public void onClick(View v) {

		VerifierDetails verifierDetails = (VerifierDetails) v.getTag();
		if (verifierDetails != null) {

			// If any of the three values is null, or the tag is null, the tap is silently ignored
			// and no row expands.
			if (verifierDetails.getVerifierAadharNumber() != null && verifierDetails.getVerifierCode() != null && verifierDetails.getVerifierName() != null) {
				fragment.configureAgentViews(v, verifierDetails.getVerifierAadharNumber().toString(), verifierDetails.getVerifierCode().toString(), verifierDetails.getVerifierName().toString());
			}

		}
	}
}
