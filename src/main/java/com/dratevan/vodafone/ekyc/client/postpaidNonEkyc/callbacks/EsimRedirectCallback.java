/*
 * Runs after a sync step and sends the user to the home screen only when every nested eSIM
 * condition below holds; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class EsimRedirectCallback implements SyncCallback {

	final QrCodeFragment fragment;

	EsimRedirectCallback(QrCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProceed() {
		// Skipped for the neo non-eKYC host, or when the postpaidEsimCircles config has no value.
		if (!(fragment.context instanceof PostpaidNeoNonEkycActivity) && fragment.activationFacade.hasValue("postpaidEsimCircles")) {

			// The null check comes first, so the string calls after it never run on a missing
			// flow.
			if (fragment.sourceFlow != null && !fragment.sourceFlow.equalsIgnoreCase("null") && !fragment.sourceFlow.isEmpty() && fragment.sourceFlow.equalsIgnoreCase("eSIM")) {

				if (SecurePreferenceHelper.getSecureString(this.fragment.context, "isCorporate").equalsIgnoreCase("N")) {

					// The redirect needs the retry count to equal the configured reattempt limit
					// exactly, e.g. count 3 with config "3"; parseInt throws on a non-numeric
					// value.
					if (fragment.retryCount == Integer.parseInt(fragment.activationFacade.getConfig("eSIMReAttempt"))) {
						Intent i = new Intent(this.fragment.context, HomeScreenActivityNew.class);
						this.fragment.context.startActivity(i);
					}
				}

			}

		}

	}

	@Override
	public void onCancel() {
		return;
	}
}
