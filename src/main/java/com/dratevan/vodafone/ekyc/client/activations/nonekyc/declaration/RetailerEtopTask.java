/*
 * Sends a credit request for the reserved number through activationFacade in the background and
 * logs any error raised while handling the reply.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import java.text.SimpleDateFormat;
import java.util.Date;

class RetailerEtopTask extends BaseProgressTask {

    final NumberSelectionFragment fragment;

    int retryCount = 0;

    private String cachedNumber;

    public RetailerEtopTask(NumberSelectionFragment fragment, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.fragment = fragment;
        this.cachedNumber = this.cachedNumber;
    }

    @Override
    protected Response runInBackground(Void... v) {
        Response response = null;
        // Without activationFacade no request is made, and null is passed on to handleResponse.
        if (this.fragment.activationFacade != null) {
            // The double negative means that when patternPrefix is non-empty and a valid mobile
            // number, lastPhone is replaced by lastSim before sending. A null patternPrefix throws
            // here.
            if (!(this.fragment.patternPrefix.isEmpty() || !AadhaarValidator.isValidMobileNumber(this.fragment.patternPrefix))) {
                this.fragment.lastPhone = this.fragment.lastSim;
            }
            String saleDate = new SimpleDateFormat(this.fragment.dateFormat).format(new Date());
            String retailerNo = SecurePreferenceHelper.getSecureString(this.activity, "retailerEtopNo");
            // A null retailer number is sent as an empty string.
            if (retailerNo == null) {
                retailerNo = "";
            }
            response = this.fragment.activationFacade.creditReservedAmount(this.fragment.context, retailerNo, this.fragment.patternPrefix, saleDate, this.fragment.lastPhone);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            // Any exception from the base handling is logged and swallowed, so the caller sees no
            // failure.
            super.handleResponse(response);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
