/*
 * Handles edits of aadhaarThirdPart on NewActivityManageAgents. After each edit it calls
 * updateFieldsEnabled. Once the box holds four characters, it greys the box, styles doneButton,
 * hides the soft keyboard and sets up capture. An unlicensed device gets a FingerprintDeviceDialog
 * in statusDialog and may then go on to checkDailySync. A licensed device initialises the vendor
 * and shows the green iris icon with the scan-your-iris prompt.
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

/**
 * Watches aadhaarPart3 on NewActivityManageAgents. validateFields runs on every edit. Scanning is set
 * up only once that box reaches four characters.
 */
class ManageAgentsWatcher implements TextWatcher {
    /**
     * Fields of this activity are read and written directly; TextWatcher callbacks run on the UI
     * thread.
     */
    final NewActivityManageAgents activity ;
    ManageAgentsWatcher(final NewActivityManageAgents activity) {
        this.activity = activity ;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for every edit, deletions included, before the length test.
        activity.updateFieldsEnabled();

        // Built on every edit; only doneButton uses it.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(activity.getResources().getColor(R.color.submit_btn_color));// set background color
        shape.setStroke(2, activity.getResources().getColor(R.color.button_stroke));
        // Example: typing the fourth character makes the length 4 and runs this block, while
        // deleting one drops it to 3 and nothing here is undone.
        if (activity.aadhaarThirdPart.getText().length() == 4) {
            activity.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            activity.doneButton.setBackgroundDrawable(shape);
            View view = activity.getCurrentFocus();
            // getCurrentFocus can return null, and the keyboard is then left alone.
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // isLicensedDevice is asked here and again in the check below that guards
            // checkDailySync.
            if (!LicenseUtil.isLicensedDevice(activity)) {
                activity.statusDialog = new FingerprintDeviceDialog(activity);
                activity.statusDialog.show();
            } else {
                FingerPrintController fingerPrintController = new FingerPrintController(activity);
                fingerPrintController.initVendor(false);
                activity.scanIrisImage.setBackgroundResource(R.drawable.iris_green);
                // This setText takes the string resource id directly instead of a resolved string.
                activity.fingerStatusView.setText(R.string.scan_your_iris);

            }
            // The finger scan starts only on an unlicensed device, with no scan running and
            // no fingerprint held. It follows the device dialog shown above.
            if (!activity.scanRunning && activity.agentFingerPrint.isEmpty() && !LicenseUtil.isLicensedDevice(activity)) {
                activity.checkDailySync();
            }
        }
    }
}
