package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the local reference's mobile number. A changed number has not been verified, so any
 * earlier OTP or tele-verification is dropped and both verification choices are offered again.
 */
class MobileTextWatcher implements TextWatcher {
    final PoiPoaDeclarationFragment outer;

    MobileTextWatcher(PoiPoaDeclarationFragment outer) {
        this.outer = outer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        outer.otpVerified = false;
        if (outer.otpRadio != null) {
            outer.otpRadio.setEnabled(true);
            outer.otpRadio.setChecked(false);
        }
        if (outer.teleVerificationRadio != null) {
            outer.teleVerificationRadio.setChecked(false);
        }
        if (outer.televerifyOtpField != null) {
            outer.televerifyOtpField.setText("");
        }
        if (outer.otpLayout != null) {
            outer.otpLayout.setVisibility(View.GONE);
        }
    }
}
