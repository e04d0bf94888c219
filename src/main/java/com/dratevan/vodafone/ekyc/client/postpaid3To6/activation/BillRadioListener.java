package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Toggles the bill number row on the with or without bill choice, using the same contact sync as
 * the payment mode listener.
 */
class BillRadioListener implements RadioGroup.OnCheckedChangeListener {
    final PostPaidCafValidationFragment fragment;

    BillRadioListener(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group != null) {
            // billNumberField's parent must be a LinearLayout, or this cast throws.
            LinearLayout billNumberLayout = ((LinearLayout)(View)this.fragment.billNumberField.getParent());
            // The contact number copies the bill number text once, at the moment of the switch.
            // Later edits to the bill number are not copied here.
            if(this.fragment.billOptionRadioGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) {
                billNumberLayout.setVisibility(0);
                if(this.fragment.syncContactNumber) {
                    this.fragment.contactNumberField.setEnabled(false);
                    this.fragment.contactNumberField.setText(this.fragment.billNumberField.getText().toString());
                    this.fragment.contactNumberLayout.setVisibility(0);
                }
            }
            else if(this.fragment.billOptionRadioGroup.getCheckedRadioButtonId() == R.id.rb_without_bill) {
                billNumberLayout.setVisibility(8);
                if(this.fragment.syncContactNumber) {
                    this.fragment.contactNumberField.setEnabled(true);
                    this.fragment.contactNumberField.setText("");
                    this.fragment.contactNumberLayout.setVisibility(8);
                }
            }
        }
    }
}
