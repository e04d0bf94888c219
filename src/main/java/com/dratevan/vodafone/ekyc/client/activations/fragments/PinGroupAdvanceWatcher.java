/*
 * Text watcher centred on pinBox2. Each change greys pinBox1, advances focus to pinBox3 when
 * pinBox2 reaches four characters, and locks or unlocks pinBox1, pinBox4 and pinBox5 depending on
 * whether pinBox2 has any text. After the change, a full pinBox2 also greys pinBox5 and pinBox2
 * and gives pinBox3 the bordered background.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class PinGroupAdvanceWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText pinBox1;
    final EditText pinBox2;
    final EditText pinBox3;
    final EditText pinBox4;
    final EditText pinBox5;

    PinGroupAdvanceWatcher(
        RetailerVerificationFragment fragment,
        EditText pinBox1,
        EditText pinBox2,
        EditText pinBox3,
        EditText pinBox4,
        EditText pinBox5) {
        this.fragment = fragment;
        this.pinBox1 = pinBox1;
        this.pinBox2 = pinBox2;
        this.pinBox3 = pinBox3;
        this.pinBox4 = pinBox4;
        this.pinBox5 = pinBox5;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.pinBox1.setBackgroundResource(R.color.aadhar_grey);

        // Focus moves only at a length of exactly 4; at 3 the focus stays where it is.
        if (this.pinBox2.getText().length() == 4) {

            this.pinBox3.requestFocus();

        }

        // The lock follows pinBox2 both ways: typing a first character disables pinBox1, pinBox4
        // and pinBox5, and clearing pinBox2 back to empty enables them again.
        if (this.pinBox2.getText().length() > 0) {
            this.pinBox1.setEnabled(false);
            this.pinBox4.setEnabled(false);
            this.pinBox5.setEnabled(false);
        } else {
            this.pinBox1.setEnabled(true);
            this.pinBox4.setEnabled(true);
            this.pinBox5.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Grey fill plus a 2-pixel stroke, the same look the other PIN listeners give to the next
        // box to fill.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.fragment.getResources().getColor(R.color.aadhar_grey));
        drawable.setStroke(2, this.fragment.getResources().getColor(R.color.edittext_stroke));
        if (this.pinBox2.getText().length() == 4) {

            this.pinBox5.setBackgroundResource(R.color.aadhar_grey);
            this.pinBox2.setBackgroundResource(R.color.aadhar_grey);

            this.pinBox3.setBackgroundDrawable(drawable);
        }

    }
}
