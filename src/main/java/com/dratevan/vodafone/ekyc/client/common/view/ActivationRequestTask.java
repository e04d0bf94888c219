/*
 * Background task for SakhiDialogFragment. It sends the fragment's retailer, circle and mobile
 * details through its smsService to fetchSakhiBanner, then shows the result message in the
 * fragment's dialog. The request inputs and the inProgress flag both live on the parent fragment.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;

class ActivationRequestTask extends BaseProgressTask {

    final SakhiDialogFragment parent;
    Activity _activity;

    ActivationRequestTask(final SakhiDialogFragment parent, final Activity activity) {
        super(activity, true);

        this.parent = parent;
        this._activity = activity;
    }

    @Override
    protected Response runInBackground(final Void... params) {

        // The last argument assigns "Y" to parent.statusCode and passes that same value, so the
        // field reads "Y" after every call.
        return parent.smsService.fetchSakhiBanner(parent.getContext(), parent.retailerEtopNo, parent.entityTypeName, parent.fromSakhi, parent.circleCode, parent.mobileNumber, parent.retailerCode, parent.action, parent.statusCode = "Y");

    }

    @SuppressWarnings("boxing")
    @Override
    protected void handleResponse(final Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                final String dataValue = response.getData().toString();
                String message = response.getMessage();

                // A success message gets the masked last two digits of the mobile number.
                // substring(8, 10) needs at least ten characters, otherwise it throws and the
                // catch below handles it. Example: "Message Sent Successfully" with 9876543210
                // becomes "Message sent successfully XXXXXXXX10".
                if (message.contains("Successfully")) {

                    String lastdigit = "XXXXXXXX" + (parent.mobileNumber).substring(8, 10);
                    if(message.contains("Message"))
                        message = "Message" + message.replace("Message", "").toLowerCase();
                    message += " " + lastdigit;
                }

                if (dataValue != null) {
					parent.showMessageDialog(message, response.isSuccess());
                }
            }
			// inProgress is cleared on both the normal and the exception path, including when the
			// response is null.
			parent.inProgress = false;
        } catch (final Exception e) {
			parent.inProgress = false;
            AppLogger.errorWithThrowable(e);
        }

    }
}
