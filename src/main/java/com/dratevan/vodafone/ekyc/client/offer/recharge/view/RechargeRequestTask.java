package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.VfPlayPrepaidRequest;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Sends the choices of the after-recharge popup (Vodafone Play and Apple Music offers) for one
 * recharge as a vfPlayPrepaid request of module "recharge". Nothing waits for it: the callers open
 * the home screen right after execute(), so the reply is only logged.
 */
class RechargeRequestTask extends BaseProgressTask {

	final RechargeSummaryActivity activity;
	private Activity context;
	private String transactionId;
	private String appCode;
	private String source;
	private String offerId;
	private String mobileNumber;
	private String retailerCode;
	private String vodafonePlayFlag;
	private String offerType;
	private String appleMusicFlag;

	/**
	 * All values are Strings in a fixed order: the recharge transaction, the retailer's entity
	 * type, the popup that asked ("recharge popup" or "MVA_POP_UP"), the offer, the customer
	 * number, the retailer code, the extra Vodafone Play choice, the offer type and the Apple
	 * Music choice.
	 */
	RechargeRequestTask(RechargeSummaryActivity activity, Activity context, String transactionId, String appCode,
			String source, String offerId, String mobileNumber, String retailerCode, String vodafonePlayFlag,
			String offerType, String appleMusicFlag) {
		super(context, true);
		this.activity = activity;
		this.context = context;
		this.transactionId = transactionId;
		this.appCode = appCode;
		this.source = source;
		this.offerId = offerId;
		this.mobileNumber = mobileNumber;
		this.retailerCode = retailerCode;
		this.vodafonePlayFlag = vodafonePlayFlag;
		this.offerType = offerType;
		this.appleMusicFlag = appleMusicFlag;
	}

	@Override
	protected Response runInBackground(Void... params) {
		JSONObject popupRequest = new JSONObject();
		try {
			popupRequest.put("retailerCode", retailerCode);
			popupRequest.put("circleCode", SecurePreferenceHelper.getSecureString(context, "circleCode"));
			popupRequest.put("entityType", appCode);
			popupRequest.put("popUpAppeared", "Y");
			popupRequest.put("retailerMSISDN", SecurePreferenceHelper.getSecureString(context, "retailerEtopNo"));
			popupRequest.put("moduleName", "recharge");
			popupRequest.put("customerMSISDN", mobileNumber);
			popupRequest.put("transactionId", transactionId);
			popupRequest.put("source", source);
			popupRequest.put("offerId", offerId);
			popupRequest.put("offerType", offerType);
			popupRequest.put("vodafonePlay", vodafonePlayFlag);
			popupRequest.put("appleMusic", appleMusicFlag);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		return activity.requestService.requestFromJson(context, new VfPlayPrepaidRequest(context, popupRequest).build());
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		AppLogger.info("RechargeRequestTask", "recharge popup response: " + response);
	}
}
