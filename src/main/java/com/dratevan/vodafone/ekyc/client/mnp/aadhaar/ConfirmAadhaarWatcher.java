/*
 * Checks the confirmation entry on the agent verification screen once its last box,
 * aadhaarTwoThirdPart, reaches four characters. It hides the soft keyboard and joins the three
 * aadhaarOne boxes and the three aadhaarTwo boxes into two strings. It then compares them. On a
 * mismatch it shows a dialog, clears all three confirm boxes and returns focus and the highlight
 * to the first confirm box.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * @Description: Quick implementation of TextWatcher
 */
class ConfirmAadhaarWatcher implements TextWatcher {
  final AgentVerificationFragment fragment;
  final GradientDrawable drawable;

  ConfirmAadhaarWatcher(AgentVerificationFragment fragment, GradientDrawable drawable) {
    this.fragment = fragment;
    this.drawable = drawable;
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Focus moves on to agentNameField here, before afterTextChanged runs the comparison.
    if (this.fragment.aadhaarTwoThirdPart.getText().length() == 4) {
      this.fragment.agentNameField.requestFocus();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (this.fragment.aadhaarTwoThirdPart.getText().length() == 4) {
      this.fragment.aadhaarTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);
      // The keyboard is hidden only when some view has focus. getActivity() must be non-null here,
      // so the fragment has to be attached.
      View focusedView = this.fragment.getActivity().getCurrentFocus();
      if (focusedView != null) {
        InputMethodManager inputManager =
            (InputMethodManager) this.fragment.getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
      }
      String aadharNumber =
          this.fragment.aadhaarOneFirstPart.getText().toString()
              + this.fragment.aadhaarOneSecondPart.getText().toString()
              + this.fragment.aadhaarOneThirdPart.getText().toString();
      String confirmedAadharNumber =
          this.fragment.aadhaarTwoFirstPart.getText().toString()
              + this.fragment.aadhaarTwoSecondPart.getText().toString()
              + this.fragment.aadhaarTwoThirdPart.getText().toString();
      // Three four-character boxes give 12 characters per side. For example, "123456789012"
      // against "123456789013" differs in the last digit and so takes the mismatch branch.
      if (!aadharNumber.equalsIgnoreCase(confirmedAadharNumber)) {
        this.fragment
            .showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");
        this.fragment.aadhaarTwoFirstPart.requestFocus();
        // Once aadhaarTwoThirdPart is cleared its length is 0, so the length checks above stay
        // false until the user refills it.
        this.fragment.aadhaarTwoFirstPart.setText("");
        this.fragment.aadhaarTwoSecondPart.setText("");
        this.fragment.aadhaarTwoThirdPart.setText("");
        this.fragment.aadhaarTwoSecondPart.setBackgroundResource(R.color.aadhar_grey);
        this.fragment.aadhaarTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);
        this.fragment.aadhaarTwoFirstPart.setBackgroundDrawable(this.drawable);
      }
    }
  }
}
