/*
 * Sends a new-connection request built from the customer details given to the constructor together
 * with the activity's retailerEtopNo, circleCode and payeeMobileNumber, and keeps the result in
 * the response field. handleResponse passes the response to the base class; no further action
 * follows from it here. The task always asks its base class for progress by passing true.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

/**
 * Submits the customer's details together with the retailer's ETOP number, circle code and SIM
 * number.
 */
public class RechargeSubmitTask extends BaseProgressTask {

	private String mobileNumber;
	private String firstName;
	private String lastName;
	private String dateOfBirth;
	private String pinCode;
	private String city;
	private String address;
	private Activity context;
	/**
	 * Set by runInBackground and also returned from it.
	 */
	Response response = null;
	final RechargeSummaryActivity rechargeActivity;
	private boolean isVerified = false;
	private String referenceId;

	public RechargeSubmitTask(RechargeSummaryActivity rechargeActivity, Activity context,
			String mobileNumber, String firstName, String lastName,
			String dateOfBirth, String address, String city, String pinCode,
			boolean isVerified, String referenceId) {
		super(context, true);
		this.rechargeActivity = rechargeActivity;
		this.context = context;
		this.mobileNumber = mobileNumber;
		this.city = city;
		this.pinCode = pinCode;
		this.address = address;
		this.dateOfBirth = dateOfBirth;
		this.lastName = lastName;
		this.firstName = firstName;
		this.isVerified = isVerified;
		this.referenceId = referenceId;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// The arguments are positional: the activity's ETOP number and circle code, the customer
		// mobile, the activity's payeeMobileNumber, then first name, last name, birth date,
		// address, city, pin code and reference id, in constructor order without isVerified.
		response = rechargeActivity.requestService
				.requestNewConnection(context, rechargeActivity.retailerEtopNo, rechargeActivity.circleCode, mobileNumber, rechargeActivity.payeeMobileNumber,
						firstName, lastName, dateOfBirth, address, city,
						pinCode, referenceId);
		return response;

	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);

		if (response != null) {
			if (response.getData() != null) {
				if (response.isSuccess()) {

				}
			}
		}
	}

}
