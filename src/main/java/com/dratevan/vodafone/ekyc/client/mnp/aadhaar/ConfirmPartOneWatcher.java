/*
 * Moves focus from the first confirm box to the second on the agent verification screen. When
 * aadhaarTwoFirstPart holds exactly four characters, focus goes to aadhaarTwoSecondPart and the
 * shared highlight drawable moves there too.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmPartOneWatcher implements TextWatcher {
  final AgentVerificationFragment fragment;
  final GradientDrawable drawable;

  ConfirmPartOneWatcher(AgentVerificationFragment fragment, GradientDrawable drawable) {
    this.fragment = fragment;
    this.drawable = drawable;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The field's length is read directly. Exactly 4 triggers the move, including when that count
    // is reached by deleting.
    if (this.fragment.aadhaarTwoFirstPart.getText().length() == 4) {
      this.fragment.aadhaarTwoSecondPart.requestFocus();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (this.fragment.aadhaarTwoFirstPart.getText().length() == 4) {
      // Greys the finished confirm box and highlights the next one, so the highlight follows the
      // focus set above.
      this.fragment.aadhaarTwoFirstPart.setBackgroundResource(R.color.aadhar_grey);
      this.fragment.aadhaarTwoSecondPart.setBackgroundDrawable(this.drawable);
    }
  }
}
