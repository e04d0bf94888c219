/*
 * Reacts to edits by checking whether the third Aadhaar box on the consent screen holds four
 * characters. If it does, it picks the capture method, iris on a licensed device and fingerprint
 * otherwise. It then greys the box and gives the submit button a solid, bordered drawable built
 * from the submit and stroke colours.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class PosAddressWatcher implements TextWatcher {
  final BiometricConsentFragment fragment;

  PosAddressWatcher(BiometricConsentFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    {
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setColor(
          this.fragment.getResources().getColor(R.color.submit_btn_color)); // Changes this drawable to use a single color instead of a gradient
      // The width 2 is in pixels, as GradientDrawable.setStroke takes it.
      gradientDrawable.setStroke(2,
          this.fragment.getResources().getColor(R.color.button_stroke)); // Set the width and color of the border
      // Only an exact length of 4 in aadhaarThirdPart changes anything. Otherwise the new drawable
      // is discarded.
      if (this.fragment.aadhaarThirdPart.getText().length() == 4) {
        // Licensed devices show the green iris image with the scan-your-iris prompt and hide the
        // fingerprint icon. Other devices show the fingerprint icon and leave the prompt text as
        // it was.
        if (LicenseUtil.isLicensedDevice(this.fragment.getActivity())) {
          this.fragment.irisImage.setVisibility(View.VISIBLE);
          this.fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
          this.fragment.fingerPrintIcon.setVisibility(View.GONE);
          this.fragment.deviceStateView
              .setText(this.fragment.getResources().getString(R.string.scan_your_iris));

        } else {
          this.fragment.irisImage.setVisibility(View.GONE);
          this.fragment.fingerPrintIcon.setVisibility(View.VISIBLE);
        }
        this.fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
        this.fragment.submitButton
            .setBackgroundDrawable(gradientDrawable); // Add the GradientDrawable as the background
      }
    }
  }
}
