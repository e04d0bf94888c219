/*
 * Callback for the fund-transfer result dialog: proceeding returns to the home screen only when
 * the message contains "success" in that case, and cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ErrorDialogListener implements SyncCallback
{

	final FundTransferTask parent;
	final String message;

	ErrorDialogListener(FundTransferTask parent, String message) {
		this.parent = parent;
		this.message = message;
	}

	@Override
	public void onProceed() {
		// The match is case-sensitive, so "Transfer success" goes home while "Success" leaves the
		// user on the load screen.
		if (message.contains("success")) {
			parent.loadActivity.openHomeScreen();
		}
	}

	@Override
	public void onCancel()
	{
	}

}
