/*
 * Watches box4, the last box of a four-box row, and arms the fragment's submit button. Each edit
 * disables the first three boxes. When box4 reaches four characters, it turns grey, the dynamic
 * submit button gets a filled, stroked background, and the keyboard is hidden.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SubmitBoxWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText box1, box2, box3, box4;

    SubmitBoxWatcher(RetailerVerificationFragment fragment, EditText box1, EditText box2, EditText box3,
                     EditText box4) {
        this.fragment = fragment;
        this.box1 = box1;
        this.box2 = box2;
        this.box3 = box3;
        this.box4 = box4;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        box1.setEnabled(false);
        box2.setEnabled(false);
        box3.setEnabled(false);
    }

    @Override public void afterTextChanged(Editable s) {
        // The button background is built on every change, even when box4 is not full, but it is
        // applied only in the four-character case.
        GradientDrawable enabledBackground = new GradientDrawable();
        enabledBackground.setColor(fragment.getResources().getColor(
                com.dratevan.vodafone.ekyc.client.R.color.submit_btn_color));
        enabledBackground.setStroke(2, fragment.getResources().getColor(
                com.dratevan.vodafone.ekyc.client.R.color.button_stroke));

        // Only the background changes here. Nothing enables or disables the button, and nothing
        // resets its look when box4 drops below four characters.
        if (box4.getText().length() == 4) {
            box4.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.color.aadhar_grey);
            fragment.dynamicSubmitButton.setBackgroundDrawable(enabledBackground);
            View view = fragment.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)
                        fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Passing 0 as the flags hides the keyboard whether it was opened implicitly or
                // explicitly.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
