/*
 * Retry callback for a failed scan: proceeding relaunches the phone scanner for type "mobile" or
 * the SIM scanner for type "sim", but only when the dialog message equals the could-not-scan
 * string. Any other type or message, and cancel, do nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanRetryListener implements SyncCallback {

	final SimEntryHandler owner;
	final String expectedMessage;
	final String type;
	String status;

	ScanRetryListener(SimEntryHandler simEntryHandler, String msg, String type) {
		this.owner = simEntryHandler;
		this.expectedMessage = msg;
		this.type = type;
		this.status = "";
	}

	@Override
	public void onProceed() {
		if(expectedMessage.equals(owner.activity.getResources().getString(R.string.no_could_nt_scanned_pls_try_again)))
		{
			if (type.equals("mobile")) {
				owner.launchPhoneScanner();
			} else if (type.equals("sim")) {
				owner.launchSimScanner();
			}
		}
	}

	@Override
	public void onCancel() {

	}

}
