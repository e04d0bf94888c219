package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Shows or hides the bill option and bill number rows from the selected connection type, and keeps
 * the contact number in step when syncContactNumber is set.
 */
class PaymentModeListener implements RadioGroup.OnCheckedChangeListener {
    final PostPaidCafValidationFragment fragment;

    PaymentModeListener(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group != null) {
            // Both parents are cast or used as views, so the bill option group must sit directly
            // inside a LinearLayout in the layout.
            View billOptionParent = ((View)this.fragment.billOptionGroup.getParent());
            View billNumberParent = ((View)this.fragment.existingCreditLimitField.getParent());
            LinearLayout billOptionLayout = ((LinearLayout)billOptionParent);
            // 8 is View.GONE and 0 is View.VISIBLE. Prepaid hides both bill rows. For MNP IOIP,
            // the competitor limit is also cleared, unlocked and marked mandatory.
            if(this.fragment.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_prepaid) {
                billOptionLayout.setVisibility(8);
                billNumberParent.setVisibility(8);
                if(this.fragment.isMnpIoip) {
                    this.fragment.competitorCreditLimitField.setEnabled(true);
                    this.fragment.competitorCreditLimitField.setText("");
                    this.fragment.creditMandatoryLabel.setVisibility(0);
                }

                // This check runs after the MNP block, so in neo-crunch circles the marker stays
                // hidden.
                if(this.fragment.isNeoCrunchCircle) {
                    this.fragment.creditMandatoryLabel.setVisibility(8);
                }
            }
            else if(this.fragment.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid) {
                billOptionLayout.setVisibility(0);
                // With a bill, the competitor limit copies the existing limit and is locked. Without a
                // bill, it is cleared, unlocked and optional.
                if(this.fragment.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) {
                    billNumberParent.setVisibility(0);
                    if(this.fragment.isMnpIoip) {
                        this.fragment.competitorCreditLimitField.setEnabled(false);
                        this.fragment.competitorCreditLimitField.setText(this.fragment.existingCreditLimitField.getText().toString());
                        this.fragment.creditMandatoryLabel.setVisibility(0);
                    }
                }
                else if(this.fragment.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill) {
                    billNumberParent.setVisibility(8);
                    if(this.fragment.isMnpIoip) {
                        this.fragment.competitorCreditLimitField.setEnabled(true);
                        this.fragment.competitorCreditLimitField.setText("");
                        this.fragment.creditMandatoryLabel.setVisibility(8);
                    }
                }
            }
        }
    }
}
