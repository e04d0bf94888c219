/*
 * Text watcher that disables pinBox1 to pinBox3 on every change. Once pinBox4 holds four
 * characters, it greys pinBox4, swaps the fragment's iris image to its green drawable and hides
 * the soft keyboard.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class PinCompleteWatcher implements TextWatcher {
    final RetailerVerificationFragment fragment;
    final EditText pinBox1;
    final EditText pinBox2;
    final EditText pinBox3;
    final EditText pinBox4;

    PinCompleteWatcher(RetailerVerificationFragment fragment, EditText pinBox1, EditText pinBox2, EditText pinBox3, EditText pinBox4) {
        this.fragment = fragment;
        this.pinBox1 = pinBox1;
        this.pinBox2 = pinBox2;
        this.pinBox3 = pinBox3;
        this.pinBox4 = pinBox4;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Disabling happens on every change, deletions included, and nothing in this watcher
        // enables the boxes again.
        this.pinBox1.setEnabled(false);
        this.pinBox2.setEnabled(false);
        this.pinBox3.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The length test reads pinBox4 directly, not the editable passed in; a length of 3 or 5
        // leaves styling and the keyboard untouched.
        if (this.pinBox4.getText().length() == 4) {
            this.pinBox4.setBackgroundResource(R.color.aadhar_grey);
            this.fragment.irisScanImage.setBackgroundResource(R.drawable.iris_green);
            View view = this.fragment.getActivity().getCurrentFocus();
            // getCurrentFocus may be null, and hiding needs a window token from a focused view, so
            // the keyboard is left alone when nothing has focus.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
