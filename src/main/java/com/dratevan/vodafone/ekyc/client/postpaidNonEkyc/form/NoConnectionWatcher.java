package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * J&K connection count: any count other than 0 needs a reason for the new connection, so the
 * reason's mandatory marker shows exactly then.
 */
class NoConnectionWatcher implements TextWatcher {
    final PostpaidCafFormHandler owner;

    NoConnectionWatcher(PostpaidCafFormHandler owner) {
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
        String count = s.toString().trim();
        if (count.isEmpty() || count.matches("0+")) {
            owner.newConnectionReasonMandatoryLabel.setVisibility(View.GONE);
        } else {
            owner.newConnectionReasonMandatoryLabel.setVisibility(View.VISIBLE);
        }
    }
}
