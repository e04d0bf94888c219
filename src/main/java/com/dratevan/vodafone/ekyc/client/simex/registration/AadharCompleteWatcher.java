/*
 * Reacts to each edit of the third Aadhaar field: when that field holds exactly 4 characters it
 * shows the iris prompt on a licensed device or the fingerprint icon otherwise, greys the field,
 * restyles the next button, hides the soft keyboard and starts a scan unless one is already
 * running. It reads and writes the fragment's package-visible views and its scanInProgress flag
 * directly, so those views must exist before any text is typed.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AadharCompleteWatcher implements TextWatcher
{

    final SubscriberVerificationFragment fragment;

    AadharCompleteWatcher(SubscriberVerificationFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // A new button background is built on every edit, even when the length test below fails:
        // the submit colour fill with a 2-pixel stroke.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        gd.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
        // Only a length of exactly 4 triggers the work; at 3 characters nothing changes.
        if(fragment.aadhaarThirdPart.getText().length() == 4)
        {
            // The license check picks the biometric: a licensed device gets the green iris icon
            // and the iris prompt text with the fingerprint icon hidden, and any other device gets
            // the fingerprint icon with the iris icon hidden.
            if(LicenseUtil.isLicensedDevice(fragment.getActivity()))
            {
                fragment.irisIcon.setVisibility(View.VISIBLE);
                fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
                fragment.fingerPrintIcon.setVisibility(View.GONE);
                fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.scan_your_iris));
            } else
            {
                fragment.irisIcon.setVisibility(View.GONE);
                fragment.fingerPrintIcon.setVisibility(View.VISIBLE);
            }
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.nextButton.setBackgroundDrawable(gd);
            // getCurrentFocus returns null when no view in the activity has focus, so the keyboard
            // is hidden only when there is a focused view whose window token can be passed.
            View view = fragment.getActivity().getCurrentFocus();
            if(view != null)
            {
                InputMethodManager inputManager = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // This guard stops a second scan from starting when the field reaches 4 characters
            // again while the first scan is still running.
            if(!fragment.scanInProgress)
                fragment.startScanning();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
