/*
 * Handles the delete key on the agent verification screen when aadhaarOneThirdPart is already
 * empty. Focus and the shared highlight step back to aadhaarOneSecondPart, and the third box is
 * greyed.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmKeyListenerOne implements View.OnKeyListener {
  final AgentVerificationFragment fragment;
  final GradientDrawable drawable;

  ConfirmKeyListenerOne(AgentVerificationFragment fragment, GradientDrawable drawable) {
    this.fragment = fragment;
    this.drawable = drawable;
  }

  @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      // The step back happens only if the third box has no text left. A delete that removes its
      // last digit leaves it empty, so the next delete moves back.
      if (this.fragment.aadhaarOneThirdPart.getText().length() == 0) {
        this.fragment.aadhaarOneSecondPart.requestFocus();
        this.fragment.aadhaarOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
        this.fragment.aadhaarOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
        this.fragment.aadhaarOneSecondPart.setBackgroundDrawable(this.drawable);
      }
    }
    // Returning false leaves the key unconsumed, so the focused field still applies the delete
    // itself.
    return false;
  }
}
