/*
 * Closes SendMsgActivity when OK is pressed in the result dialog. After a decline ("N") it always
 * closes; after a send ("Y") it closes only if the request succeeded, so a failed send keeps the
 * screen open for a retry.
 */
package com.dratevan.vodafone.ekyc.client.sendmsg.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class SendMsgDialogListener implements SyncCallback {

	final SendMsgActivity activity;
	final boolean confirmed;

	SendMsgDialogListener(SendMsgActivity activity, boolean confirmed) {
		this.activity = activity;
		this.confirmed = confirmed;
	}

	@Override
	public void onProceed() {

		if (activity.action.equalsIgnoreCase("N")) {
			activity.finish();
		}
		if (activity.action.equalsIgnoreCase("Y") && confirmed) {
			activity.finish();
		}

	}

	@Override
	public void onCancel() {
	}

}
