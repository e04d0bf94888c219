/*
 * Text watcher for pinBox1. During each change it moves focus to pinBox2 once pinBox1 holds four
 * characters and disables pinBox3 through pinBox6. After the change, a full pinBox1 turns flat
 * grey while pinBox2 receives the bordered background.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class PinGroupFocusWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText pinBox1;
    final EditText pinBox2;
    final EditText pinBox3;
    final EditText pinBox4;
    final EditText pinBox5;
    final EditText pinBox6;

    PinGroupFocusWatcher(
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
    public void afterTextChanged(Editable editable) {
        // Grey fill with a 2-pixel stroke, the look the other PIN listeners give to the box that
        // is next to fill.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.fragment.getResources().getColor(R.color.aadhar_grey));
        drawable.setStroke(2, this.fragment.getResources().getColor(R.color.edittext_stroke));
        if (this.pinBox1.getText().length() == 4) {

            this.pinBox1.setBackgroundResource(R.color.aadhar_grey);

            this.pinBox2.setBackground(drawable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Example: typing the fourth character makes the length 4, so focus goes to pinBox2 here,
        // before afterTextChanged restyles the two boxes.
        if (this.pinBox1.getText().length() == 4) {

            this.pinBox2.requestFocus();
        }

        // These four are disabled on every change, even when pinBox1 is empty, and this watcher
        // never enables them again.
        this.pinBox3.setEnabled(false);
        this.pinBox4.setEnabled(false);
        this.pinBox5.setEnabled(false);
        this.pinBox6.setEnabled(false);
    }
}
