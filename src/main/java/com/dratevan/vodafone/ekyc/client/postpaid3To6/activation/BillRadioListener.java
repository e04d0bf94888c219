/*
 * Reacts to the with-bill or without-bill choice by showing or hiding the row that holds the
 * existing credit limit field. For MNP IOIP activations it also sets the competitor credit limit
 * field and its mandatory marker to match. It reads the checked id from the fragment's
 * billOptionGroup rather than from checkedId, so it reflects the group's current state.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class BillRadioListener implements RadioGroup.OnCheckedChangeListener {
    final PostPaidCafValidationFragment fragment;

    BillRadioListener(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group != null) {
            // existingCreditLimitField's parent must be a LinearLayout, or this cast throws.
            LinearLayout billNumberLayout = ((LinearLayout)(View)this.fragment.existingCreditLimitField.getParent());
            // For MNP IOIP the competitor credit limit copies the existing limit once, at the switch.
            // Later edits are copied by CreditLimitTextWatcher.
            if(this.fragment.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) {
                billNumberLayout.setVisibility(View.VISIBLE);
                if(this.fragment.isMnpIoip) {
                    this.fragment.competitorCreditLimitField.setEnabled(false);
                    this.fragment.competitorCreditLimitField.setText(this.fragment.existingCreditLimitField.getText().toString());
                    this.fragment.creditMandatoryLabel.setVisibility(View.VISIBLE);
                }
            }
            else if(this.fragment.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill) {
                // Without a bill the row is hidden, and if neither button is checked, neither
                // branch runs and nothing changes.
                billNumberLayout.setVisibility(View.GONE);
                if(this.fragment.isMnpIoip) {
                    this.fragment.competitorCreditLimitField.setEnabled(true);
                    // Clearing the text drops the value copied when with-bill was chosen, so the
                    // user has to enter their own.
                    this.fragment.competitorCreditLimitField.setText("");
                    this.fragment.creditMandatoryLabel.setVisibility(View.GONE);
                }
            }
        }
    }
}
