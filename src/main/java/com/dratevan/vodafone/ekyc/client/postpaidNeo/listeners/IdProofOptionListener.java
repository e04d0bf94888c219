/*
 * Shows or hides the PAN number row when the Form 60 or PAN choice changes. The checked id is read
 * from owner.form60Group, not from checkedId.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Form 60 hides the PAN number row; PAN shows it.
 */
class IdProofOptionListener implements RadioGroup.OnCheckedChangeListener {
    final PostpaidVerificationFragment owner;

    IdProofOptionListener(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == null) {
            return;
        }
        // The cast needs the field's direct parent to be a LinearLayout. Other ids leave the row
        // unchanged.
        LinearLayout panNumberLayout = (LinearLayout) owner.panNumberField.getParent();
        if (owner.form60Group.getCheckedRadioButtonId() == R.id.rb_form_60) {
            panNumberLayout.setVisibility(View.GONE);
        } else if (owner.form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no) {
            panNumberLayout.setVisibility(View.VISIBLE);
        }
    }
}
