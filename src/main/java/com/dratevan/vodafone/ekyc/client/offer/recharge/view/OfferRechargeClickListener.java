/*
 * Marks the tapped offer selected and wraps it in a one-item list. If OfferActivity.canRecharge
 * accepts the list, it closes the dialog and opens RechargeSummaryActivity for a result, passing
 * the list, payee number, cross-platform flag and isLinkedOffer as the string "true".
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;

import java.util.ArrayList;

class OfferRechargeClickListener implements View.OnClickListener {

	final OfferActivity activity;

	final OfferModel offer;

	final Dialog dialog;

	OfferRechargeClickListener(final OfferActivity activity, final OfferModel offer, final Dialog dialog) {

		this.activity = activity;
		this.offer = offer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {

		offer.setSelected(true);
		final ArrayList<OfferModel> list = new ArrayList<>();
		list.add(offer);

		// When canRecharge refuses, the dialog stays open but the offer stays marked selected.
		if (activity.canRecharge(list)) {
			dialog.dismiss();
			final Intent intent = new Intent(activity, RechargeSummaryActivity.class);
			intent.putParcelableArrayListExtra("rechargeList", list);
			intent.putExtra("payee_mobile_number", activity.payeeMobileNumber);
			intent.putExtra("isCrossPlatRecharge", activity.isCrossPlatRecharge);
			intent.putExtra("isLinkedOffer", "true");
			activity.startActivityForResult(intent, OfferActivity.RECHARGE_SUMMARY_REQUEST_CODE);
		}
	}

}
