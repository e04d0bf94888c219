/*
 * Reacts when the third Aadhaar group on the subscriber screen reaches four characters. It greys
 * the group, gives the next button its active style and hides the soft keyboard, and on a licensed
 * device it prompts for an iris scan. It then starts the owner's polling unless polling is already
 * running, which the third-group key listener cancels on delete.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AadhaarPartThreeWatcher implements TextWatcher {
    final SubscriberRegistrationFragment owner;

    AadhaarPartThreeWatcher(SubscriberRegistrationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A fresh drawable is built on every edit, even when the length check below fails; it uses
        // the submit colour with a 2-pixel stroke.
        GradientDrawable gdd = new GradientDrawable();
        gdd.setColor(owner.getResources().getColor(R.color.submit_btn_color));
        gdd.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

        if (owner.aadhaarPartThree.getText().length() == 4) {
            owner.aadhaarPartThree.setBackgroundResource(R.color.aadhar_grey);
            owner.nextButton.setBackgroundDrawable(gdd);
            // The keyboard is hidden through the window token of whichever view holds focus; with
            // no focused view the step is skipped.
            View viewFocus = owner.getActivity().getCurrentFocus();
            if (viewFocus != null) {
                InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
            }

            // Only licensed devices switch the status text and image to the iris prompt; other
            // devices keep their current prompt.
            if (LicenseUtil.isLicensedDevice(owner.getActivity())) {
                owner.statusText.setText(owner.getResources().getString(R.string.scan_your_iris));
                owner.irisImage.setBackgroundResource(R.drawable.iris_green);
            }
            // The isPolling guard stops repeated edits at four characters from starting a second
            // poll.
            if (!owner.isPolling) {
                owner.startPolling();
            }
        }
    }
}
