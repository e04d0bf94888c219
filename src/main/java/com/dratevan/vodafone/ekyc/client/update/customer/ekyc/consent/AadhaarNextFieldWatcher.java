/*
 * Text watcher that, on each change, disables the fields named first to third and moves focus to
 * fifth once the field named fourth holds exactly 4 characters. After the change, a full fourth is
 * styled flat grey and fifth gets a freshly built grey fill with a 2-pixel stroke.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarNextFieldWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    final EditText first;

    final EditText second;

    final EditText third;

    final EditText fourth;

    final EditText fifth;

    AadhaarNextFieldWatcher(RetailerVerificationFragment2 fragment, EditText first, EditText second, EditText third, EditText fourth, EditText fifth) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads fourth, not the editable passed in. Unlike onTextChanged, this callback leaves
        // enabled states alone.
        if (fourth.getText().length() == 4) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
            gradientDrawable.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));

            fourth.setBackgroundResource(R.color.aadhar_grey);

            fifth.setBackgroundDrawable(gradientDrawable);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Disabling runs before the length check and on every change, including deletions, so
        // first to third stay disabled. No call here enables them again.
        first.setEnabled(false);
        second.setEnabled(false);
        third.setEnabled(false);

        if (fourth.getText().length() == 4) {
            fifth.requestFocus();
        }
    }
}
