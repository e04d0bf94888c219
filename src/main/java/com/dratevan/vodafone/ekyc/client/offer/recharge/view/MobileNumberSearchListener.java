/*
 * On click, accepts the trimmed search input only if it is exactly ten characters long. A valid
 * number becomes both subscriberNumber and msisdn, and an AllTransactionsTask starts when
 * activationFacade has a "wrrCirclesLive" value, otherwise a VodafoneTransactionsTask. Any other
 * length resets subscriberNumber to noCheck, clears msisdn and the input, and shows a toast.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;
import android.widget.Toast;

class MobileNumberSearchListener implements View.OnClickListener {
	final LastTransactionActivity activity;

	MobileNumberSearchListener(LastTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		String contactNumber = activity.mobileNumberInput.getText().toString()
				.trim();
		// Only the ends are trimmed, so an inner space counts: "98765 43210" has eleven characters
		// and is rejected.
		if (contactNumber.length() == 10) {
			activity.subscriberNumber = contactNumber;
			activity.msisdn = contactNumber;

			if (activity.activationFacade.hasValue(
					"wrrCirclesLive")) {
				new AllTransactionsTask(activity, activity, true).execute();
			} else
				new VodafoneTransactionsTask(activity, activity, true).execute();
		} else {
			activity.subscriberNumber = activity.noCheck;
			activity.msisdn = "";
			activity.mobileNumberInput.setText("");
			Toast.makeText(activity, "Kindly enter valid mobile no",
					Toast.LENGTH_LONG).show();
		}

	}
}
