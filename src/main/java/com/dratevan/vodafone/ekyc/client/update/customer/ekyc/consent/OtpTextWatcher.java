/*
 * Watches text edits and treats entry as complete once the fragment's third Aadhaar segment holds
 * four characters. It then greys that segment, gives the submit button a filled style, hides the
 * soft keyboard and picks a capture route. If capture is already running or the device is
 * licensed, the visible capture panel switches to an iris prompt and a FingerPrintController
 * starts. Otherwise the panel shows a plug-in prompt and the fragment is asked to start capture.
 * The watcher keeps no state of its own; it reads and drives fields on the fragment.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;

class OtpTextWatcher implements TextWatcher {
    final RetailerVerificationFragment2 outer;

    OtpTextWatcher(RetailerVerificationFragment2 outer) {
        this.outer = outer;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * This tests the fragment's third segment rather than s, so the outcome depends only on that
     * segment, whichever field the watcher is attached to. Only a length of exactly 4 triggers; 3
     * or 5 characters do nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(this.outer.getResources().getColor(
                R.color.submit_btn_color));
        shape.setStroke(
                2,
                this.outer.getResources().getColor(R.color.button_stroke));
        if (this.outer.aadharThirdPart.getText().length() == 4) {
            this.outer.aadharThirdPart.setBackgroundResource(R.color.aadhar_grey);
            this.outer.submitButton.setBackgroundDrawable(shape);
            // The keyboard is hidden only when some view has focus, because its window token is
            // needed for the call.
            View currentFocus = this.outer.getActivity().getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager inputManager = (InputMethodManager) this.outer
                        .getActivity().getSystemService(
                                this.outer.getActivity().INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        currentFocus.getWindowToken(), 0);
            }
            if (this.outer.capturing
                    || com.dratevan.vodafone.ekyc.client.util.LicenseUtil
                    .isLicensedDevice(this.outer.getActivity())) {
                // Panel text and image are updated only while the panel is visible, but the
                // controller below is started either way.
                if (this.outer.aadharView.getVisibility() == View.VISIBLE) {
                    TextView txtCurrentState = (TextView) this.outer.aadharView
                            .findViewById(R.id.tv_finger_print_device_state);
                    ImageView mImgScanner = (ImageView) this.outer.aadharView
                            .findViewById(R.id.iv_scan_iris);
                    txtCurrentState.setText(this.outer.getResources()
                            .getString(R.string.scan_your_iris));
                    mImgScanner
                            .setBackgroundResource(R.drawable.iris_green);
                }
                FingerPrintController fingerPrintController = new FingerPrintController(
                        this.outer.getActivity());
                fingerPrintController.initVendor(false);
            } else {
                // In this branch capture starts only when the panel is visible; if the panel is
                // hidden, nothing happens.
                if (this.outer.aadharView.getVisibility() == View.VISIBLE) {
                    TextView txtCurrentState = (TextView) this.outer.aadharView
                            .findViewById(R.id.tv_finger_print_device_state);
                    ImageView mImgScanner = (ImageView) this.outer.aadharView
                            .findViewById(R.id.iv_scan_finger_print);
                    txtCurrentState
                            .setText(this.outer.getResources().getString(
                                    R.string.plug_in_the_device));
                    mImgScanner.setBackgroundResource(R.drawable.plug_in);
                    this.outer.startCapture(mImgScanner,
                            txtCurrentState);
                }
            }

        }
    }
}
