/*
 * Fires when the last VID box, vidFourthPart, reaches four characters: it greys the box, restyles
 * the submit button, hides the soft keyboard and then starts capture. Unlicensed devices get a
 * FingerprintDeviceDialog kept in activity.dialogHelper. Licensed devices get the iris prompt and
 * a FingerPrintController started with initVendor(false).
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

class AadhaarBoxLastWatcher implements TextWatcher
{

    final AddAgentWithRetailerVerifActivity activity;

    AadhaarBoxLastWatcher( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void afterTextChanged( final Editable s )
    {
        // A new drawable is built on every edit, even when the length check below fails; its
        // stroke is 2 pixels wide in the button_stroke colour.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(activity.getResources().getColor(R.color.submit_btn_color)); // Changes this drawable to use a single color int
        gradientDrawable.setStroke(2, activity.getResources().getColor(R.color.button_stroke));
        // Any edit that leaves four characters, such as overwriting one digit, repeats the whole
        // sequence, including a fresh dialog or controller.
        if (activity.vidFourthPart.getText().length() == 4)
        {
            activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            activity.submitButton.setBackgroundDrawable(gradientDrawable);

            View viewKeyboard = activity.getCurrentFocus();
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if (viewKeyboard != null)
            {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewKeyboard.getWindowToken(), 0);
            }

            if (!LicenseUtil.isLicensedDevice(activity))
            {
                activity.dialogHelper = new FingerprintDeviceDialog(activity);
                activity.dialogHelper.show();
            } else
            {
                activity.fingerPrintDeviceState.setText(activity.getResources().getString(R.string.scan_your_iris));
                FingerPrintController fingerPrintController = new FingerPrintController(activity);
                fingerPrintController.initVendor(false);
                activity.irisImageView.setBackgroundResource(R.drawable.iris_green);
            }
        }

    }
}
