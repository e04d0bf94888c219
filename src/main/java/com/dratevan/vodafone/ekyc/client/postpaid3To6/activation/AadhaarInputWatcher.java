/*
 * Reacts to edits in the screen's four-part number fields. Once the fourth part holds four
 * characters and no poll is pending, it joins the four parts into the screen's vidNumber, prepares
 * biometric capture according to whether the device is licensed, and starts the screen's polling.
 * It reads and writes the fragment's fields directly, so those views must be bound before any text
 * changes.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AadhaarInputWatcher implements TextWatcher {
    final SubscriberVerificationFragment screen;

    AadhaarInputWatcher(SubscriberVerificationFragment screen) {
        this.screen = screen;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(screen.getActivity(), R.color.submit_btn_color));
        drawable.setStroke(2, ContextCompat.getColor(screen.getActivity(), R.color.button_stroke));

        // Runs only when the last part is complete and the screen is not already polling, so
        // further edits during a pending poll do nothing here.
        if (screen.vidFourthPart.getText().length() == 4 && !screen.pollPending) {
            // Parts are joined in order from first to fourth; for example, parts 1234, 5678, 9012
            // and 3456 give 1234567890123456.
            screen.vidNumber = screen.vidFirstPart.getText().toString()
                    + screen.vidSecondPart.getText().toString()
                    + screen.vidThirdPart.getText().toString()
                    + screen.vidFourthPart.getText().toString();

            // On an unlicensed device, the device-selection dialog opens only when no vendor name
            // has been saved yet; with a saved vendor, nothing is shown. A licensed device instead
            // initialises the controller and switches the prompt to iris scanning.
            if (!LicenseUtil.isLicensedDevice(screen.getActivity())) {
                if (SecurePreferenceHelper.getSecureString(screen.getActivity(), "vendorName") == null) {
                    screen.scanStatusView = new FingerprintDeviceDialog(screen.getActivity());
                    screen.scanStatusView.show();
                }
            } else {
                FingerPrintController fpController = new FingerPrintController(screen.getActivity());
                fpController.initVendor(false);
                screen.irisImage.setBackgroundResource(R.drawable.iris_green);
                screen.fingerPrintStateText.setText(screen.getResources().getString(R.string.touch_to_scan_iris));
            }

            // Polling starts after the dialog or iris setup, on both the licensed and unlicensed
            // paths.
            if (!screen.pollPending) {
                screen.startPolling();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // intentionally empty
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // intentionally empty
    }
}
