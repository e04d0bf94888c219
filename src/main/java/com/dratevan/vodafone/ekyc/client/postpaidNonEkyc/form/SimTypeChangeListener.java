/*
 * Keeps the controller's primary and secondary red flags as an exclusive pair: checking primary
 * sets them to "Y" and "N", checking secondary sets them to "N" and "Y", and any other id, such as
 * -1 when the group is cleared, empties both.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class SimTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

	final ActivationFormController owner;

	SimTypeChangeListener(ActivationFormController owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.check_primary:
			owner.primaryRedFlag = "Y";
			owner.secondaryRedFlag = "N";
			break;
		case R.id.check_secondary:
			owner.secondaryRedFlag = "Y";
			owner.primaryRedFlag = "N";
			break;

		default:
			owner.secondaryRedFlag = "";
			owner.primaryRedFlag = "";
			break;
		}
	}
}
