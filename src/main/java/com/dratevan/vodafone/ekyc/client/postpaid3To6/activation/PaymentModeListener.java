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
            View billOptionParent = ((View)this.fragment.billOptionRadioGroup.getParent());
            View billNumberParent = ((View)this.fragment.billNumberField.getParent());
            LinearLayout billOptionLayout = ((LinearLayout)billOptionParent);
            // 8 is View.GONE and 0 is View.VISIBLE. Prepaid hides both bill rows. With syncing on,
            // the contact field is also cleared, unlocked and shown.
            if(this.fragment.connectionTypeRadioGroup.getCheckedRadioButtonId() == R.id.rb_prepaid) {
                billOptionLayout.setVisibility(8);
                billNumberParent.setVisibility(8);
                if(this.fragment.syncContactNumber) {
                    this.fragment.contactNumberField.setEnabled(true);
                    this.fragment.contactNumberField.setText("");
                    this.fragment.contactNumberLayout.setVisibility(0);
                }

                // This check runs after the sync block, so the flag wins and the contact row stays
                // hidden.
                if(this.fragment.hideContactNumberLayout) {
                    this.fragment.contactNumberLayout.setVisibility(8);
                }
            }
            else if(this.fragment.connectionTypeRadioGroup.getCheckedRadioButtonId() == R.id.rb_postpaid) {
                billOptionLayout.setVisibility(0);
                // With a bill, the contact number copies the bill number and is locked. Without a
                // bill, it is cleared, unlocked and hidden.
                if(this.fragment.billOptionRadioGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) {
                    billNumberParent.setVisibility(0);
                    if(this.fragment.syncContactNumber) {
                        this.fragment.contactNumberField.setEnabled(false);
                        this.fragment.contactNumberField.setText(this.fragment.billNumberField.getText().toString());
                        this.fragment.contactNumberLayout.setVisibility(0);
                    }
                }
                else if(this.fragment.billOptionRadioGroup.getCheckedRadioButtonId() == R.id.rb_without_bill) {
                    billNumberParent.setVisibility(8);
                    if(this.fragment.syncContactNumber) {
                        this.fragment.contactNumberField.setEnabled(true);
                        this.fragment.contactNumberField.setText("");
                        this.fragment.contactNumberLayout.setVisibility(8);
                    }
                }
            }
        }
    }
}
