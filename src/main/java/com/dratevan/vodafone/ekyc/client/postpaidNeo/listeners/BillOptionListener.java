/*
 * Switches the credit limit row when the bill option changes and, when isMnp_IoIp is set, also
 * sets the competitor credit limit field and its mandatory marker. The checked id is read from
 * owner.billOptionGroup rather than from the checkedId argument. Any id other than the two bill
 * buttons changes nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * With bill the credit limit shows; without bill it hides. For MNP IOIP the competitor credit
 * limit is then copied and locked, or cleared and made optional.
 */
class BillOptionListener implements RadioGroup.OnCheckedChangeListener {
    final PostpaidVerificationFragment owner;

    BillOptionListener(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == null) {
            return;
        }
        // The credit limit row is the direct parent of existingCreditLimitField. The cast needs
        // that parent to be a LinearLayout.
        LinearLayout creditLayout = (LinearLayout) owner.existingCreditLimitField.getParent();
        if (owner.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) {
            creditLayout.setVisibility(View.VISIBLE);
            if (owner.isMnp_IoIp) {
                owner.competitorCreditLimitField.setEnabled(false);
                owner.competitorCreditLimitField.setText(owner.existingCreditLimitField.getText().toString());
                owner.creditMandatoryView.setVisibility(View.VISIBLE);
            }
        } else if (owner.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill) {
            creditLayout.setVisibility(View.GONE);
            if (owner.isMnp_IoIp) {
                owner.competitorCreditLimitField.setEnabled(true);
                owner.competitorCreditLimitField.setText("");
                owner.creditMandatoryView.setVisibility(View.GONE);
            }
        }
    }
}
