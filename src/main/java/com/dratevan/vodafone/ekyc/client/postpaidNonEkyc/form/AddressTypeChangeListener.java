/*
 * Keeps the billing and credit-limit parts of the CAF form in step with the selected subscriber
 * type and bill option whenever a radio selection changes. The listener reads both radio groups
 * from the shared PostpaidCafFormHandler, so the handler's current state decides the outcome and
 * the group argument is only null-checked. Prepaid hides the bill-option wrapper and the existing
 * credit limit. Postpaid shows the wrapper and then branches on with or without bill.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class AddressTypeChangeListener implements
		RadioGroup.OnCheckedChangeListener {

	final PostpaidCafFormHandler addressForm;

	AddressTypeChangeListener(PostpaidCafFormHandler addressForm) {
		this.addressForm = addressForm;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group != null) {

			View viewBill = (View) addressForm.billOptionGroup.getParent();

			View viewCredit = (View) addressForm.existingCreditLimitField
					.getParent();

			// The parent of billOptionGroup must be a LinearLayout, or this cast throws
			// ClassCastException.
			LinearLayout wrapperBill = (LinearLayout) viewBill;

			if (addressForm.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_prepaid) {

				wrapperBill.setVisibility(View.GONE);

				viewCredit.setVisibility(View.GONE);

				// When isMnpActivation is set, the competitor credit limit is editable and cleared
				// whenever the existing limit is hidden. When the existing limit is shown with a
				// bill, the competitor field is read-only and copies it instead.
				if (addressForm.isMnpActivation) {
					addressForm.competitorCreditLimitField.setEnabled(true);
					addressForm.competitorCreditLimitField.setText("");
					addressForm.creditMandatoryLabel.setVisibility(View.VISIBLE);
				}

				// This check runs after the isMnpActivation block, so it overrides the mandatory
				// label that block may have made visible.
				if (addressForm.neoCrunchCircle)  {
					addressForm.creditMandatoryLabel.setVisibility(View.GONE);
				}
			} else if (addressForm.subscriberTypeGroup.getCheckedRadioButtonId() == R.id.rb_postpaid) {

				wrapperBill.setVisibility(View.VISIBLE);

				if (addressForm.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_with_bill) {

					
					viewCredit.setVisibility(View.VISIBLE);
					
					if (addressForm.isMnpActivation) {
						addressForm.competitorCreditLimitField.setEnabled(false);
						addressForm.competitorCreditLimitField
								.setText(addressForm.existingCreditLimitField.getText()
										.toString());
						addressForm.creditMandatoryLabel.setVisibility(View.VISIBLE);
					}
				} else if (addressForm.billOptionGroup.getCheckedRadioButtonId() == R.id.rb_without_bill) {
					viewCredit.setVisibility(View.GONE);
					if(addressForm.isMnpActivation) {
						addressForm.competitorCreditLimitField.setEnabled(true);
						addressForm.competitorCreditLimitField.setText("");
						addressForm.creditMandatoryLabel.setVisibility(View.GONE);
					}
				}
			}

		}
	}

}
