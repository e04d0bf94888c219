/*
 * Sends a QR-code request for a new subscriber in the background and hands the result to the QR
 * display fragment. runInBackground builds a params object from the fragment's simexData,
 * circleCode and a transaction id kept in secure preferences. It sends this with an empty body
 * through cafFacade.sendQrCode. handleResponse passes the response to the fragment's
 * processResponse, logging anything that throws.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

class NewSubscriberTask extends BaseProgressTask {
    final QrCodeDisplayFragment fragment;

    public NewSubscriberTask(QrCodeDisplayFragment fragment, Activity activity, boolean showProgressDialog) {
        super(activity, showProgressDialog);
        this.fragment = fragment;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        Response response = null;
        try {
            JSONObject body = new JSONObject();
            // The EmailID parameter takes whatever getAlias returns; the other simexData getters
            // feed MSISDN and ICCID as written below.
            String email = fragment.simexData.getAlias();

            JSONObject params = new JSONObject();
            params.put("CircleID", fragment.circleCode);
            params.put("MSISDN", fragment.simexData.getCircleCode());
            params.put("TXN_ID", SecurePreferenceHelper.getSecureString(fragment.context, "mobileTransId"));
            params.put("ICCID", fragment.simexData.getOtpId());
            // These three values are fixed for every request from this task.
            params.put("isQRCodeRequired", "Y");
            params.put("EmailID", email);
            params.put("ReasonCode", "Newsubscriber");
            params.put("Channel", "VCONNECT");
            // body stays an empty object; all request data travels in params.
            response = fragment.cafFacade.sendQrCode(activity, body, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);

            // processResponse receives null when building or sending the request failed.
            fragment.processResponse(response);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
