/*
 * Text watcher tying pinBox2's content to the state of five other boxes. Before each change
 * pinBox2 gets a bordered background. During the change pinBox1 is greyed, focus jumps to pinBox3
 * when pinBox2 holds four characters, and pinBox1, pinBox4, pinBox5 and pinBox6 are enabled only
 * while pinBox2 is empty. After a change that leaves pinBox2 full, pinBox2 turns flat grey and the
 * border passes to pinBox3.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class PinGroupEnableWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText pinBox1;
    final EditText pinBox2;
    final EditText pinBox3;
    final EditText pinBox4;
    final EditText pinBox5;
    final EditText pinBox6;

    PinGroupEnableWatcher(
        RetailerVerificationFragment fragment,
        EditText pinBox1,
        EditText pinBox2,
        EditText pinBox3,
        EditText pinBox4,
        EditText pinBox5,
        EditText pinBox6) {
        this.fragment = fragment;
        this.pinBox1 = pinBox1;
        this.pinBox2 = pinBox2;
        this.pinBox3 = pinBox3;
        this.pinBox4 = pinBox4;
        this.pinBox5 = pinBox5;
        this.pinBox6 = pinBox6;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.pinBox1.setBackgroundResource(R.color.aadhar_grey);

        if (this.pinBox2.getText().length() == 4) {

            this.pinBox3.requestFocus();

        }

        // Example: deleting the last character of pinBox2 gives length 0 and enables the four
        // boxes; any length from 1 upward disables them.
        if (this.pinBox2.getText().length() == 0) {

            this.pinBox1.setEnabled(true);
            this.pinBox4.setEnabled(true);
            this.pinBox5.setEnabled(true);
            this.pinBox6.setEnabled(true);
        } else {
            this.pinBox1.setEnabled(false);
            this.pinBox4.setEnabled(false);
            this.pinBox5.setEnabled(false);
            this.pinBox6.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Because this runs before every edit, the border comes back to pinBox2 whenever it is
        // edited, including a delete after it was greyed at four characters.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.fragment.getResources().getColor(R.color.aadhar_grey));
        drawable.setStroke(2, this.fragment.getResources().getColor(R.color.edittext_stroke));
        this.pinBox2.setBackground(drawable);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only an exact length of 4 hands the border on; at other lengths pinBox2 keeps the border
        // set in beforeTextChanged.
        if (this.pinBox2.getText().length() == 4) {

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(this.fragment.getResources().getColor(R.color.aadhar_grey));
            drawable.setStroke(2, this.fragment.getResources().getColor(R.color.edittext_stroke));
            this.pinBox2.setBackgroundResource(R.color.aadhar_grey);
            this.pinBox3.setBackground(drawable);
        }

    }
}
