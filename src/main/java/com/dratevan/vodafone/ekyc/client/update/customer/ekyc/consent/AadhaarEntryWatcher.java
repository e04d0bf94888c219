/*
 * Text watcher for the field named first. While first holds any text, the fields named third,
 * fourth and fifth are disabled, and emptying first enables them again. At exactly 4 characters it
 * moves focus to second, then greys first and gives second a grey fill with a 2-pixel stroke.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarEntryWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    final EditText first;

    final EditText second;

    final EditText third;

    final EditText fourth;

    final EditText fifth;

    AadhaarEntryWatcher(RetailerVerificationFragment2 fragment, EditText first, EditText second, EditText third, EditText fourth, EditText fifth) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Styling runs in afterTextChanged, once the edit is in place. A new GradientDrawable is
        // built on each qualifying call, filled with aadhar_grey and stroked 2 px with
        // edittext_stroke.
        if (first.getText().length() == 4) {

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
            gradientDrawable.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));

            first.setBackgroundResource(R.color.aadhar_grey);

            second.setBackgroundDrawable(gradientDrawable);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Exactly 4 is needed to move focus. A longer value leaves focus on first.
        if (first.getText().length() == 4) {
            second.requestFocus();
        }

        // The rule is "any text", not "4 characters". For example, '12' already disables third to
        // fifth, and clearing to '' enables them again.
        if (first.getText().length() > 0) {
            third.setEnabled(false);
            fourth.setEnabled(false);
            fifth.setEnabled(false);

        } else {
            third.setEnabled(true);
            fourth.setEnabled(true);
            fifth.setEnabled(true);

        }
    }
}
