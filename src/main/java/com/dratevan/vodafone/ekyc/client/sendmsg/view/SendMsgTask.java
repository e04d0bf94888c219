/*
 * Runs the message request in the background with a progress indicator and reports the result to
 * SendMsgActivity. runInBackground passes the activity's stored retailer details, number and
 * action to the SMS service. handleResponse masks the number in success messages, shows the result
 * dialog and clears the activity's busy flag on both the normal and the exception path.
 */
package com.dratevan.vodafone.ekyc.client.sendmsg.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

class SendMsgTask extends BaseProgressTask {
	final SendMsgActivity activity;
	Activity context;

	SendMsgTask(SendMsgActivity activity, Activity context) {
		super(context, true);
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected Response runInBackground(Void... voids) {

		// Reads the activity fields as they are at the moment the task runs, including the action
		// set by the button that was tapped.
		return activity.sendMsgFacade.fetchBannerDetails(activity, activity.retailerEtopNo, activity.entityTypeName,
				activity.from, activity.circleCode, activity.mobileNumber, activity.retailerCode,
				activity.action, " ", "");

	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			if (response != null) {
				String simplePayload = response.getData().toString();
				String resMessage = response.getMessage();
				String mobNo = "";

				// The check is case-sensitive; only messages containing "Successfully" get the
				// masked number added.
				if (resMessage.contains("Successfully")) {

					// Keeps only the last two digits, so "9876543210" becomes "XXXXXXXX10". This
					// needs at least ten characters; a shorter number is shown as it is.
					mobNo = activity.mobileNumber.length() >= 10
							? "XXXXXXXX" + activity.mobileNumber.substring(8, 10) : activity.mobileNumber;

					if (resMessage.contains("Message")) {
						// Moves "Message" to the front and lowercases the rest. For example,
						// "Message sent Successfully to" becomes "Message sent successfully to",
						// and with the masked number added below the result is "Message sent
						// successfully to XXXXXXXX10".
						resMessage = "Message" + resMessage.replace("Message", "").toLowerCase();
					}

					resMessage = resMessage + " " + mobNo;
				}

				if (simplePayload != null) {

					// The dialog's success flag comes from response.isSuccess(), not from the
					// message text.
					activity.loadProfilePic(resMessage, response.isSuccess());
				}

			}
			// Clearing busy here lets the activity's buttons start a new task.
			activity.busy = false;
		} catch (Exception e) {
			activity.busy = false;
			AppLogger.errorWithThrowable(e);
		}
	}
}
