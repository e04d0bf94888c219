/*
 * Confirm-button handler that closes its dialog and starts SubmitRechargeTask for the given
 * number, with "Y" in the fourth and sixth flag arguments and true as the last argument.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Dialog;
import android.view.View;

class CrossPlatConfirmClickListener implements View.OnClickListener {

	final OfferActivity activity;

	final Dialog dialog;

	final String mobileNumber;

	CrossPlatConfirmClickListener(final OfferActivity activity, final Dialog dialog, final String mobileNumber) {

		this.activity = activity;
		this.dialog = dialog;
		this.mobileNumber = mobileNumber;
	}

	@Override
	public void onClick(final View v) {

		dialog.dismiss();

		new SubmitRechargeTask(activity, activity,
				mobileNumber, "", "", "", "Y", "", "Y",  true).execute();
	}

}
