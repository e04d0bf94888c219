/*
 * Moves the user on from the second Aadhaar box on the biometric consent screen. When
 * aadhaarSecondPart holds exactly four characters, focus goes to aadhaarThirdPart and the shared
 * highlight drawable moves there with it.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPartTwoWatcher implements TextWatcher {
  final BiometricConsentFragment fragment;
  final GradientDrawable drawable;

  AadhaarPartTwoWatcher(BiometricConsentFragment fragment, GradientDrawable drawable) {
    this.fragment = fragment;
    this.drawable = drawable;
  }

  /**
   * The length of the second box is read directly, not from s. Only exactly 4 moves focus, whether
   * the count was reached by typing or by deleting.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (this.fragment.aadhaarSecondPart.getText().length() == 4) {
      this.fragment.aadhaarThirdPart.requestFocus();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Greys the second box and highlights the third with the drawable that the fragment passed in.
    if (this.fragment.aadhaarSecondPart.getText().length() == 4) {
      this.fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
      this.fragment.aadhaarThirdPart.setBackgroundDrawable(this.drawable);
    }
  }
}
