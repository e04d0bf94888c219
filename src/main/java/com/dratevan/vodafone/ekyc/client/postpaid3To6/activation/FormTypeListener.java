/*
 * Shows the PAN number row when the PAN option is checked and hides it when Form 60 is checked,
 * reading the group's current checked id from the fragment.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class FormTypeListener implements RadioGroup.OnCheckedChangeListener {
    final PostPaidCafValidationFragment fragment;

    FormTypeListener(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group != null) {
            // The PAN field's parent must be a LinearLayout, and hiding that parent hides the
            // whole row. With neither option checked, nothing changes.
            LinearLayout panNumberLayout = ((LinearLayout)(View)this.fragment.panNumberField.getParent());
            if(this.fragment.form60PanGroup.getCheckedRadioButtonId() == R.id.rb_form_60) {
                panNumberLayout.setVisibility(View.GONE);
            }
            else if(this.fragment.form60PanGroup.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                panNumberLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
