/*
 * Moves the user on from the first four-digit Aadhaar box on the biometric consent screen. Once
 * aadhaarFirstPart holds exactly four characters, focus jumps to aadhaarSecondPart and the
 * highlight drawable follows it.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarPartOneWatcher implements TextWatcher {
  final BiometricConsentFragment fragment;
  final GradientDrawable drawable;

  AadhaarPartOneWatcher(BiometricConsentFragment fragment, GradientDrawable drawable) {
    this.fragment = fragment;
    this.drawable = drawable;
  }

  /**
   * The check reads the field's own length rather than s. Only an exact count of 4 triggers the
   * jump, so reaching 4 by deleting down from a longer value also triggers it.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (this.fragment.aadhaarFirstPart.getText().length() == 4) {
      this.fragment.aadhaarSecondPart.requestFocus();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Greys the finished box and puts the shared drawable on the next box, so the highlight
    // matches the focus moved in onTextChanged.
    if (this.fragment.aadhaarFirstPart.getText().length() == 4) {
      this.fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
      this.fragment.aadhaarSecondPart.setBackgroundDrawable(this.drawable);
    }
  }
}
