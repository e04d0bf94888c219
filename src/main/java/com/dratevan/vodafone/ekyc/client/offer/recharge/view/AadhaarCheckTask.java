/*
 * Requests the transaction status for the given mobile number, using the summary activity's
 * request service, circle code and transaction reference, and keeps the result in the response
 * field. In handleResponse, the base class handles the response first. A successful response with
 * data then opens a verification prompt dialog on the summary activity. A failed response, or a
 * null one, starts the home screen only when the activity's remainingOffers list is empty. A
 * non-null response with null data leads to no action here.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

public class AadhaarCheckTask extends BaseProgressTask {

	private String mobileNo;
	Response response = null;
	final RechargeSummaryActivity rechargeActivity;
	private Activity context = null;

	public AadhaarCheckTask(RechargeSummaryActivity rechargeActivity,
			Activity context, String mobileNo) {
		super(context, true);
		this.rechargeActivity = rechargeActivity;
		this.context = context;
		this.mobileNo = mobileNo;
	}

	@Override
	protected Response runInBackground(Void... params) {
		response = rechargeActivity.requestService.requestTransactionStatus(context,
				mobileNo, rechargeActivity.circleCode, rechargeActivity.transactionRef);
		return response;

	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);

		if (response != null) {
			if (response.getData() != null) {
				if (response.isSuccess()) {

					rechargeActivity.showBvInRechargeDialog(
							"Dear Retailer,\n\nAs per our records,this customer is not AADHAAR verified. Click on \"Ok\" below to complete AADHAAR verification now.",
							true);
				} else {
					// While offers remain, a failed check leaves the user on the summary screen.
					if (rechargeActivity.remainingOffers.size() == 0) {
						Intent intent = new Intent(rechargeActivity,
								HomeScreenActivityNew.class);
						rechargeActivity.startActivity(intent);
					}
				}
			}
		} else {
			if (rechargeActivity.remainingOffers.size() == 0) {
				Intent intent = new Intent(rechargeActivity,
						HomeScreenActivityNew.class);
				rechargeActivity.startActivity(intent);
			}
		}
	}

}
