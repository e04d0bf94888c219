/*
 * Selects the verifier shown by a tapped view: it takes the VerifierDetails stored as the view's
 * tag and passes it, with its verifier number as a string, to selectAgentView.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;

class TagClickListener implements View.OnClickListener {

	final AgentVerificationFragment activity;

	TagClickListener(final AgentVerificationFragment activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(View v) {

		AppLogger.debug(AgentVerificationFragment.logTag, "flow _mnpactivationObj" + activity.mnpActivationData);
		if (activity.mnpActivationData != null) {
			// The tag must be a VerifierDetails or null; any other type makes the cast throw.
			VerifierDetails tag = (VerifierDetails) v.getTag();

			if (null != tag && tag.getVerifierAadharNumber() != null) {
				activity.selectAgentView(v, tag.getVerifierAadharNumber().toString(), tag);
			}

		}

	}
}
