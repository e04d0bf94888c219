/*
 * Callback that reopens a scanner on proceed, but only for the could-not-scan message.
 * connectionType "mobile" opens the phone scanner and "sim" opens the SIM scanner.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanRetryAction implements SyncCallback {

	final PostpaidVerificationFragment owner;
	final String message;
	final String connectionType;
	String pendingResult = "";

	ScanRetryAction(PostpaidVerificationFragment owner, String message, String connectionType) {
		this.owner = owner;
		this.message = message;
		this.connectionType = connectionType;
	}

	@Override
	public void onProceed() {
		// Any other message, or any other connection type, makes proceed do nothing.
		if (message.equals(owner.getResources().getString(R.string.no_could_nt_scanned_pls_try_again))) {
			if (connectionType.equals("mobile")) {
				owner.openPhoneScanner();
			} else if (connectionType.equals("sim")) {
				owner.openSimScanner();
			}
		}
	}

	@Override
	public void onCancel() {
	}
}
