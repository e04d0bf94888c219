/*
 * Text watcher that disables pinBox1 to pinBox3 around each change and moves focus to pinBox5 once
 * pinBox4 holds four characters. After such a change it greys pinBox4 and gives pinBox5 the
 * bordered background.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class PinTripleCompleteWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText pinBox1;
    final EditText pinBox2;
    final EditText pinBox3;
    final EditText pinBox4;
    final EditText pinBox5;

    PinTripleCompleteWatcher(RetailerVerificationFragment fragment, EditText pinBox1, EditText pinBox2, EditText pinBox3, EditText pinBox4, EditText pinBox5) {
        this.fragment = fragment;
        this.pinBox1 = pinBox1;
        this.pinBox2 = pinBox2;
        this.pinBox3 = pinBox3;
        this.pinBox4 = pinBox4;
        this.pinBox5 = pinBox5;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The same three boxes are disabled again in afterTextChanged, so they end up disabled
        // after every edit, deletions included.
        this.pinBox1.setEnabled(false);
        this.pinBox2.setEnabled(false);
        this.pinBox3.setEnabled(false);
        // Focus moves during the change, before afterTextChanged restyles; example: typing the
        // fourth character into pinBox4 gives length 4, focus goes to pinBox5, then pinBox4 turns
        // flat grey.
        if (this.pinBox4.getText().length() == 4) {
            this.pinBox5.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Grey fill with a 2-pixel stroke, applied to pinBox5 only when pinBox4 is full.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.fragment.getResources().getColor(R.color.aadhar_grey));
        drawable.setStroke(2, this.fragment.getResources().getColor(R.color.edittext_stroke));
        this.pinBox1.setEnabled(false);
        this.pinBox2.setEnabled(false);
        this.pinBox3.setEnabled(false);
        if (this.pinBox4.getText().length() == 4) {

            this.pinBox4.setBackgroundResource(R.color.aadhar_grey);
            this.pinBox5.setBackgroundDrawable(drawable);
        }
    }
}
