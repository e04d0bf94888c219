/*
 * Debits the reserved amount for the selected number and, on success, starts the next lookup.
 * runInBackground builds outer.lastSim from the number prefix and the clock and formats today's
 * date with the fragment's dateFormat. It then encrypts the PIN with CryptoUtil and calls
 * activationFacade.debitReservedAmount. handleResponse starts an EntityTypeLookupTask with
 * "premiumCredit" on success, or shows the server's message.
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

import dratevan.device.security.CryptoUtil;

class ActivationSubmitTask extends BaseProgressTask {

    final NumberSelectionFragment outer;
    private String pin;

    public ActivationSubmitTask(NumberSelectionFragment outer, Activity activity, boolean showProgress, String pin) {
        super(activity, showProgress);
        this.outer=outer;
        this.pin = pin;
    }

    @Override
    protected Response runInBackground(Void... params) {

        if (outer.activationFacade != null) {
            String timestamp = Long.toString(System.currentTimeMillis());
            // Last four digits of the epoch millis, e.g. 1700000001234 gives "1234".
            String lastChars = timestamp.substring(timestamp.length() - 4);

            if (!outer.patternPrefix.isEmpty()) {
                if (AadhaarValidator.isValidMobileNumber(outer.patternPrefix)) {
                    // Characters 5 to 9 of the prefix: for "9876543210" this is "43210", so
                    // lastSim becomes "S432101234". If the prefix is empty or fails the check,
                    // lastSim keeps its earlier value.
                    String mobile = outer.patternPrefix.substring(5, 10);
                    outer.lastSim = "S" + mobile + lastChars;
                }

            }

            SimpleDateFormat dateFormat = new SimpleDateFormat(outer.dateFormat);
            String activationDate = dateFormat.format(new Date());

            String retailerEtopNo = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String entityTypeId = SecurePreferenceHelper.getSecureString(activity, "entityTypeId");
            try {
                // Missing preference values are sent as empty strings; a failure here, including
                // in encryption, is logged and the method returns null.
                return outer.activationFacade.debitReservedAmount(outer.context, retailerEtopNo == null ? "" : retailerEtopNo, entityTypeId == null ? "" : entityTypeId, outer.patternPrefix, outer.patternSuffix, outer.deviceKey, CryptoUtil.encrypt(pin),
                        activationDate, outer.lastSim);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }

        }
        // A null result makes handleResponse do nothing after base handling.
        return null;
    }


    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                if (response.isSuccess()) {
                    new EntityTypeLookupTask(outer, outer.getActivity(), true, outer.patternPrefix, "premiumCredit").execute();
                } else {
                    outer.showAlertWithCallback(response.getMessage(), "");
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }

}
