/*
 * Sends the subscriber verification request with the captured biometric data and reports the
 * result. runInBackground reads the transaction id, scanner serial and vendor from secure
 * preferences and passes them to cafFacade.verifySubscriber, together with the screen's number
 * fields and its device and capture JSON. handleResponse records a telemetry event, confirms on
 * success or delegates to handleError, and clears submitInProgress on every path. For errors other
 * than upgrade notices, handleError resets the capture prompt, hides the submit button and shows
 * the server message.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class SubscriberVerificationTask2 extends BaseProgressTask {
    final SubscriberVerificationFragment screen;

    public SubscriberVerificationTask2(SubscriberVerificationFragment screen, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.screen = screen;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        String transactionId = SecurePreferenceHelper.getSecureString(screen.context, "transactionId");
        String srNo = SecurePreferenceHelper.getSecureString(screen.getActivity(), "srNo");
        String vendorName = SecurePreferenceHelper.getSecureString(screen.getActivity(), "vendorName");

        // A missing number is stored back on the screen as an empty string before being sent.
        if (screen.aadhaarNumber == null) {
            screen.aadhaarNumber = "";
        }

        return screen.cafFacade.verifySubscriber(screen.getActivity(), transactionId, screen.aadhaarNumber,
                screen.mobileNumber, "Y", screen.deviceInfoJson, screen.fpInfoJson, "subscriberVerificationPostpaidRdServices",
                srNo, vendorName, screen.vidNumber, screen.vidEnabled);
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // A null data object is tolerated here and leads to a plain confirm dialog with
                // the server message.
                String data = response.getData() != null ? response.getData().toString() : null;
                String message = response.getMessage().toString();

                if (data != null) {
                    if (response.isSuccess()) {
                        // Telemetry records SUCCESS, or the server message on failure, as the
                        // consent status.
                        screen.telemetryLogger.trackEvent("Activation Event Status", "Subscriber Consent Status", "SUCCESS");
                        screen.showConfirmDialog(message, true, "");
                    } else {
                        screen.telemetryLogger.trackEvent("Activation Event Status", "Subscriber Consent Status", message);
                        handleError(data, response);
                    }
                } else {
                    screen.showConfirmDialog(message, true, "");
                }
            }

            screen.submitInProgress = false;
        } catch (Exception e) {
            screen.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Runs without its own try block, so any exception here reaches handleResponse's catch, which
     * logs it and clears submitInProgress.
     */
    private void handleError(String data, Response response) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(data);

        String errorMessage = sharedCacheStore.getString("description");
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeType = sharedCacheStore.getString("upgrade");
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(screen.getActivity(), data, response.getMessage(), errorMessage);
            }

            if (upgradeType.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(screen.getActivity(), data, response.getMessage());
            }
        } else {
            // Licensed devices return to the iris prompt. Otherwise, the finger prompt is restored
            // only when the status shows the plug-in text with deviceReady set, or shows the
            // scanned-successfully text; any other state is left as is.
            if (LicenseUtil.isLicensedDevice(screen.getActivity())) {
                screen.fingerPrintStateText.setText(screen.getResources().getString(R.string.touch_to_scan_iris));
                screen.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else if ((screen.deviceReady && screen.fingerPrintStateText.getText().toString().equals(screen.getResources().getString(R.string.plug_in_the_device)))
                    || screen.fingerPrintStateText.getText().toString().equals(screen.getResources().getString(R.string.scanned_successfully))) {
                screen.fingerPrintStateText.setText(screen.getResources().getString(R.string.touch_to_scan_finger));
                screen.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
            }

            screen.submitButton.setVisibility(View.GONE);
            screen.showConfirmDialog(response.getMessage().toString(), false, "");
        }
    }
}
