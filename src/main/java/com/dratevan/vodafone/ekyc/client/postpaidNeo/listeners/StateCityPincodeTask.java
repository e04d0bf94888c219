/*
 * Sends a prepared work-order request to the CAF facade's state/city/pincode check in the
 * background, then reports the outcome to the activation form through showMnpConfirmDialog. true
 * is passed only when the response is non-null, has data and is successful; every other case
 * passes false with the response message or a fixed text.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONObject;

public class StateCityPincodeTask extends BaseProgressTask
{
    JSONObject request;
    final PostpaidNeoActivationForm owner;
    Activity hostActivity;

    public StateCityPincodeTask(PostpaidNeoActivationForm owner, Activity context, JSONObject request) {
        super(context, true);
        this.owner = owner;
        this.hostActivity = context;
        this.request = request;
    }

    @Override
    protected Response runInBackground(Void ... params) {
        Response response = null;
        try {
            // Exceptions are logged and leave the response null, which handleResponse turns into
            // the fixed error message.
            response = owner.cafFacade.checkStateCityPincode(this.hostActivity, this.request);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.debug("Log statecitypincode"+e);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            super.handleResponse(result);

            if (result != null) {
                String data = result.getData() != null ? result.getData().toString() : null;
                // The message is forwarded in every outcome with a response, so the dialog shows
                // the server text on success and failure alike.
                String errmassage = result.getMessage();
                if (data != null) {
                if (result.isSuccess()) {
                    this.owner.showMnpConfirmDialog(true,errmassage);

                } else {

                    this.owner.showMnpConfirmDialog(false,errmassage);

                    }
                } else {

                    this.owner.showMnpConfirmDialog(false,errmassage);

                }
            } else {

                this.owner.showMnpConfirmDialog(false,"Some Error has Occured.");

            }
        } catch (Exception e) {
            // Exceptions from the base handling or the dialog call are only logged.
            AppLogger.errorWithThrowable(e);
        }
    }

}
