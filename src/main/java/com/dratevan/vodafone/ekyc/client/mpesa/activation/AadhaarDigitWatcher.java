/*
 * Once the third four-digit entry field of MpesaFragment holds exactly four characters, this
 * watcher greys that field, gives the next button a filled, stroked background and hides the soft
 * keyboard. It then starts a fingerprint scan, but only if none is running and no fingerprint data
 * is held. It reads and writes the fragment's fields directly, so those views must exist before
 * text changes arrive.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarDigitWatcher implements TextWatcher {
    final MpesaFragment owner;

    AadhaarDigitWatcher(MpesaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The fill colour and the 2-pixel stroke colour come from resources. The drawable is used
        // only as the next button's background once the field is full.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(owner.getResources().getColor(R.color.submit_btn_color));
        borderDrawable.setStroke(2, owner.getResources().getColor(R.color.button_stroke));
        // Only a length of exactly 4 triggers this block. At any other length the field, the
        // button and the keyboard are left as they are.
        if (owner.aadhaarThirdPart.getText().length() == 4) {
            owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            owner.nextButton.setBackgroundDrawable(borderDrawable);
            // The keyboard is hidden through the window token of the focused view. With no focused
            // view there is no token, so this step is skipped.
            View view = owner.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Scanning starts only while no scan runs and no fingerprint is held, so
            // later edits do not start it again.
            if (!owner.scanning && owner.fingerPrintData.isEmpty()) {
                owner.startScan();
            }
        }
    }
}
