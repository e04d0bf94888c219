/*
 * Tracks entry into four linked input boxes. Each time the watched text changes, the first three
 * boxes are disabled. When the fourth box holds exactly four characters, the watcher greys that
 * box, gives the fragment's submit button a filled and stroked background, switches the iris icon
 * to its green drawable and hides the soft keyboard. It reads and changes views owned by the
 * fragment, so the fragment must have created them before any text is entered.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class InputCompletionWatcher implements TextWatcher {
    final EditText firstBox;
    final EditText secondBox;
    final EditText thirdBox;
    final EditText fourthBox;

    final RetailerVerificationFragment2 fragment;

    InputCompletionWatcher(RetailerVerificationFragment2 fragment, EditText firstBox, EditText
            secondBox, EditText
                                   thirdBox, EditText fourthBox) {
        this.fragment = fragment;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
        this.thirdBox = thirdBox;
        this.fourthBox = fourthBox;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first three boxes are disabled on every change, whatever the length; nothing in this
        // class enables them again.
        firstBox.setEnabled(false);
        secondBox.setEnabled(false);
        thirdBox.setEnabled(false);

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The drawable is built on every call, including calls where the length check below fails
        // and it is never applied.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        gradientDrawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
        // Only a length of exactly 4 switches the screen to its completed state; 3 characters, or
        // 5 if the box allows them, leave everything unchanged.
        if (fourthBox.getText().length() == 4) {
            fourthBox.setBackgroundResource(R.color.aadhar_grey);
            fragment.dynamicSubmitButton.setBackgroundDrawable(gradientDrawable);
            fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
            // Hide the keyboard if a view has focus
            View view = fragment.getActivity().getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, and the check skips the
            // keyboard call in that case.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
