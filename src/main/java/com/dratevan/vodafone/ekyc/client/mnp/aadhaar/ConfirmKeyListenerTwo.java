/*
 * Handles the delete key when aadhaarOneSecondPart is empty. Focus and the shared highlight go
 * back to aadhaarOneFirstPart, and both later boxes are greyed.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmKeyListenerTwo implements View.OnKeyListener {
  final AgentVerificationFragment fragment;
  final GradientDrawable drawable;

  ConfirmKeyListenerTwo(AgentVerificationFragment fragment, GradientDrawable drawable) {
    this.fragment = fragment;
    this.drawable = drawable;
  }

  @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      // The step back fires only on delete with the second box empty. Otherwise the field handles
      // the delete normally.
      if (this.fragment.aadhaarOneSecondPart.getText().length() == 0) {
        this.fragment.aadhaarOneFirstPart.requestFocus();
        this.fragment.aadhaarOneSecondPart.setBackgroundResource(R.color.aadhar_grey);
        this.fragment.aadhaarOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
        this.fragment.aadhaarOneFirstPart.setBackgroundDrawable(this.drawable);
      }
    }
    // Returning false lets the field go on processing the key after this listener.
    return false;
  }
}
