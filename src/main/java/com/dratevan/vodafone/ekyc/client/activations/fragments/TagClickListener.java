/*
 * Handles a tap on an agent row by passing the row's VerifierDetails tag and its Aadhaar number to
 * the owner's refreshAgentRows.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;

class TagClickListener implements View.OnClickListener {

	final RetailerVerificationFragment owner;

	TagClickListener(final RetailerVerificationFragment f) {
		owner = f;
	}

	@Override
	public void onClick(View view) {

		// Nothing happens until the owner's appConfig is set, or when the tag or its number is
		// missing.
		if (owner.appConfig != null) {
			VerifierDetails verifierDetails = ((VerifierDetails) view.getTag());
			if (verifierDetails != null
					&& verifierDetails.getVerifierAadharNumber() != null) {
				owner.refreshAgentRows(view, verifierDetails
						.getVerifierAadharNumber().toString(), verifierDetails);
			}
		}
	}
}
