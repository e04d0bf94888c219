package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * MNP: the existing credit limit field holds the previous operator's limit, which is also the
 * competitor credit limit, so every change is copied there.
 */
class CreditLimitWatcher implements TextWatcher {
    final PostpaidVerificationFragment owner;

    CreditLimitWatcher(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!owner.competitorCreditLimitField.getText().toString().equals(s.toString())) {
            owner.competitorCreditLimitField.setText(s.toString());
        }
    }
}
