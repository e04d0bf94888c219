package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Prepaid or postpaid previous connection: prepaid hides the bill option and the credit limit;
 * postpaid shows the bill option and, with a bill, the credit limit. For MNP IOIP the competitor
 * credit limit follows: copied and locked with a bill, else cleared and editable.
 */
class PostpaidTypeListener implements RadioGroup.OnCheckedChangeListener {
    final PostpaidVerificationFragment owner;

    PostpaidTypeListener(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == null) {
            return;
        }
        LinearLayout billOptionLayout = (LinearLayout) owner.billOptionGroup.getParent();
        View creditLayout = (View) owner.existingCreditLimitField.getParent();
        if (owner.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_prepaid) {
            billOptionLayout.setVisibility(View.GONE);
            creditLayout.setVisibility(View.GONE);
            if (owner.isMnp_IoIp) {
                owner.competitorCreditLimitField.setEnabled(true);
                owner.competitorCreditLimitField.setText("");
                owner.creditMandatoryView.setVisibility(View.VISIBLE);
            }
            // Runs after the MNP block, so in neo-crunch circles the marker stays hidden.
            if (owner.neoCrunchCircle) {
                owner.creditMandatoryView.setVisibility(View.GONE);
            }
        } else if (owner.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid) {
            billOptionLayout.setVisibility(View.VISIBLE);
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
}
