/*
 * Runs on every edit of the watched field and always refreshes the activity's enabled state first.
 * When the fourth VID segment holds exactly four characters, the entry is finished. The licence
 * check then picks the path: unlicensed devices get a FingerprintDeviceDialog, stored in
 * statusDialog. Licensed devices start the vendor through FingerPrintController and switch the
 * status view to the iris prompt.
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
 * Watches vidFourthPart. Once it holds 4 characters, it styles submit, hides the keyboard and
 * starts the device flow.
 */
class IrisTriggerTextWatcher implements TextWatcher {
    final NewActivityManageAgents activity;

    IrisTriggerTextWatcher(NewActivityManageAgents activitymanageagents) {
        activity = activitymanageagents;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.updateFieldsEnabled();
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.setColor(activity.getResources().getColor(R.color.submit_btn_color));
        gradientdrawable.setStroke(2, activity.getResources().getColor(R.color.button_stroke));
        // This is an equality test, so any edit that leaves four characters runs the whole
        // sequence again. For example, replacing one digit of "1234" with another digit does this.
        if (activity.vidFourthPart.getText().length() == 4) {
            activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            activity.doneButton.setBackgroundDrawable(gradientdrawable);
            View currentFocus = activity.getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, and hiding the keyboard needs a
            // window token from a focused view.
            if (currentFocus != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            if (!LicenseUtil.isLicensedDevice(activity)) {
                activity.statusDialog = new FingerprintDeviceDialog(activity);
                activity.statusDialog.show();
            } else {
                (new FingerPrintController(activity)).initVendor(false);
                activity.scanIrisImage.setBackgroundResource(R.drawable.iris_green);
                activity.fingerStatusView.setText(R.string.scan_your_iris);
            }
            // The daily sync check runs only on the unlicensed path, and only when no scan is
            // running and no agent fingerprint has been captured yet.
            if (!activity.scanRunning && activity.agentFingerPrint.isEmpty() && !LicenseUtil.isLicensedDevice(activity)) {
                activity.checkDailySync();
            }
        }
    }
}
