/*
 * Text watcher that keeps three fields locked and advances from the field named fourth to the
 * field named fifth once fourth holds exactly 4 characters. onTextChanged moves focus, then
 * afterTextChanged restyles: fourth gets flat grey, and fifth gets a freshly built grey fill with
 * a 2-pixel stroke.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarCompleteWatcher2 implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    final EditText first;

    final EditText second;

    final EditText third;

    final EditText fourth;

    final EditText fifth;

    AadhaarCompleteWatcher2(RetailerVerificationFragment2 fragment, EditText first, EditText second, EditText third, EditText fourth, EditText fifth) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Disabling repeats in both callbacks on every change, deletions included. Nothing in this
        // class enables these fields again.
        first.setEnabled(false);
        second.setEnabled(false);
        third.setEnabled(false);

        // Length is read from fourth, not from the editable passed in. So the check depends only
        // on that field, whichever field this watcher is attached to.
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
        first.setEnabled(false);
        second.setEnabled(false);
        third.setEnabled(false);

        // Exactly 4 is required, so a value set to 5 or more characters at once does not move
        // focus.
        if (fourth.getText().length() == 4) {
            fifth.requestFocus();
        }
    }
}
