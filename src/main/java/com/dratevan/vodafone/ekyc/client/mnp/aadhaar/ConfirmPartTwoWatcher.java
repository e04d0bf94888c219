/*
 * Moves focus from the second confirm box to the third on the agent verification screen. When
 * aadhaarTwoSecondPart holds exactly four characters, focus goes to aadhaarTwoThirdPart and the
 * highlight drawable moves with it.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmPartTwoWatcher implements TextWatcher {
  final AgentVerificationFragment fragment;
  final GradientDrawable drawable;

  ConfirmPartTwoWatcher(AgentVerificationFragment fragment, GradientDrawable drawable) {
    this.fragment = fragment;
    this.drawable = drawable;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Only an exact length of 4 moves focus. After that, ConfirmAadhaarWatcher compares the
    // entries once the third box also fills.
    if (this.fragment.aadhaarTwoSecondPart.getText().length() == 4) {
      this.fragment.aadhaarTwoThirdPart.requestFocus();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (this.fragment.aadhaarTwoSecondPart.getText().length() == 4) {
      // Greys the second confirm box and highlights the third with the shared drawable.
      this.fragment.aadhaarTwoSecondPart.setBackgroundResource(R.color.aadhar_grey);
      this.fragment.aadhaarTwoThirdPart.setBackgroundDrawable(this.drawable);
    }
  }
}
