/*
 * Reacts to edits of the third aadhaar box on ActivityRegistration. Each edit calls
 * requestPermissions. Once the box holds four characters, the box is greyed, the submit button is
 * styled, the keyboard is hidden and capture is set up. On an unlicensed device a
 * FingerprintDeviceDialog goes into busyDialog. On a licensed device the vendor is initialised and
 * the green iris icon and touch-to-scan-iris prompt are shown.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class PinCompleteWatcher implements TextWatcher {
    final ActivityRegistration activityRegistration ;

    PinCompleteWatcher(final ActivityRegistration activityRegistration) {
        this.activityRegistration = activityRegistration ;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, deletions included, before the length test.
        activityRegistration.requestPermissions();
        // A new drawable is made on each edit even when the length test fails; only submitButton
        // uses it.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(activityRegistration.getResources().getColor(R.color.submit_btn_color));// set background color
        // The stroke is 2 pixels wide, as GradientDrawable.setStroke takes its width in pixels.
        shape.setStroke(2, activityRegistration.getResources().getColor(R.color.button_stroke));
        // Exact length 4 only. For example, typing the last digit gives 4 and runs this block;
        // deleting to 3 changes nothing here.
        if (activityRegistration.aadhaarThirdPart.getText().length() == 4) {
            activityRegistration.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            activityRegistration.submitButton.setBackgroundDrawable(shape);

            View view = activityRegistration.getCurrentFocus();
            // getCurrentFocus may be null, and hiding the keyboard is then skipped.
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) activityRegistration.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // The licence picks the path: a device dialog when unlicensed, or vendor setup and the
            // iris prompt when licensed.
            if(!LicenseUtil.isLicensedDevice(activityRegistration)) {
                activityRegistration.busyDialog = new FingerprintDeviceDialog(activityRegistration);
                activityRegistration.busyDialog.show();
            }else{
                FingerPrintController fingerPrintController = new FingerPrintController(activityRegistration);
                fingerPrintController.initVendor(false);
                activityRegistration.irisIcon.setBackgroundResource(R.drawable.iris_green);
                activityRegistration.fingerPrintStatus.setText(activityRegistration.getResources().getString(R.string.touch_to_scan_iris));

            }
        }
    }
}
