/*
 * Reacts to the prepaid or postpaid choice by showing or hiding the bill option row and the
 * existing credit limit row. For MNP IOIP activations it also sets the competitor credit limit
 * field and its mandatory marker. The postpaid branch repeats BillRadioListener's handling of the
 * current bill option, so both listeners leave the same state for the same bill choice.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class PaymentModeListener implements RadioGroup.OnCheckedChangeListener {
    final PostPaidCafValidationFragment fragment;

    PaymentModeListener(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group != null) {
            // Both rows are reached through the parents of their widgets. The bill option parent
            // must be a LinearLayout for the cast, while the credit limit parent is only used as a
            // View.
            View billOptionParent = ((View)this.fragment.billOptionGroup.getParent());
            View billNumberParent = ((View)this.fragment.existingCreditLimitField.getParent());
            LinearLayout billOptionLayout = ((LinearLayout)billOptionParent);
            // Prepaid hides both bill rows. For MNP IOIP,
            // the competitor limit is also cleared, unlocked and marked mandatory.
            if(this.fragment.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_prepaid) {
                // The two rows are hidden together, so the existing limit row cannot stay visible
                // from an earlier with-bill choice.
                billOptionLayout.setVisibility(View.GONE);
                billNumberParent.setVisibility(View.GONE);
                if(this.fragment.isMnpIoip) {
                    this.fragment.competitorCreditLimitField.setEnabled(true);
                    this.fragment.competitorCreditLimitField.setText("");
                    this.fragment.creditMandatoryLabel.setVisibility(View.VISIBLE);
                }

                // This check runs after the MNP block, so in neo-crunch circles the marker stays
                // hidden.
                if(this.fragment.isNeoCrunchCircle) {
                    this.fragment.creditMandatoryLabel.setVisibility(View.GONE);
                }
            }
            else if(this.fragment.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid) {
                // Showing the bill option row does not pick a bill option, so if neither option is
                // checked, the credit limit row keeps its earlier visibility.
                billOptionLayout.setVisibility(View.VISIBLE);
                // With a bill, the competitor limit copies the existing limit and is locked. Without a
                // bill, it is cleared, unlocked and optional.
                if(this.fragment.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) {
                    billNumberParent.setVisibility(View.VISIBLE);
                    if(this.fragment.isMnpIoip) {
                        this.fragment.competitorCreditLimitField.setEnabled(false);
                        this.fragment.competitorCreditLimitField.setText(this.fragment.existingCreditLimitField.getText().toString());
                        this.fragment.creditMandatoryLabel.setVisibility(View.VISIBLE);
                    }
                }
                else if(this.fragment.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill) {
                    billNumberParent.setVisibility(View.GONE);
                    if(this.fragment.isMnpIoip) {
                        this.fragment.competitorCreditLimitField.setEnabled(true);
                        this.fragment.competitorCreditLimitField.setText("");
                        this.fragment.creditMandatoryLabel.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
