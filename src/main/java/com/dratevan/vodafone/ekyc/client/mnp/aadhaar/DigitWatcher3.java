/*
 * Finishes the first Aadhaar row: when its third box holds four characters, that box is greyed,
 * the first box of the second row gets the supplied background and focus, and the soft keyboard is
 * hidden.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class DigitWatcher3 implements TextWatcher {
    final AgentVerificationFragment fragment;
    final GradientDrawable background;

    DigitWatcher3(final AgentVerificationFragment aadhaarVerificationFragment,
                  final GradientDrawable thirdPartBackground) {
        this.fragment = aadhaarVerificationFragment;
        this.background = thirdPartBackground;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.aadhaarOneThirdPart.getText().length() == 4) {
            fragment.aadhaarOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarTwoFirstPart.setBackgroundDrawable(background);
            // Focus is requested before getCurrentFocus is read, so the keyboard is hidden using
            // the window token of the newly focused box.
            fragment.aadhaarTwoFirstPart.requestFocus();
            View view = fragment.getActivity()
                    .getCurrentFocus();
            // getCurrentFocus may return null, and the hide call is then skipped.
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 requests a plain hide with no extra conditions.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
