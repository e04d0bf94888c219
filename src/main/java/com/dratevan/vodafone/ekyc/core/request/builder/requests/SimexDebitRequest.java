/*
 * Builds a "simexDebit" request with action "add" that has the same nesting as SimexCreditRequest.
 * The circle code is wrapped as metaInfo.consumerReqInfo, and infoType holds the retailer e-top
 * number under "sRVsimexPayoutDebitReq". Mobile number, transaction id and retailer code (as
 * "entityId") go at the top level of cardAmountPartnerDetailsType, which is finally passed to
 * setData. Unlike the credit request, no pin is added, and addUserInfo is called.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONException;
import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SimexDebitRequest extends RequestBuilder {

	
	public SimexDebitRequest(Context context, String MobileNumber2, String mobileTransId, JSONObject cardAmountPartnerDetailsType, 
			JSONObject consumerReqInfoType, JSONObject infoType, JSONObject data) {
		super("transaction", "simexDebit", "add", data);
		
		try {
			
			JSONObject hdr2 = new JSONObject();
			String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			String retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			
			
			infoType.put("retailerEtopNo", retailerEtopNo);
			
			consumerReqInfoType.put("circleCode", circleCode);
			hdr2.put("consumerReqInfo", consumerReqInfoType);
			cardAmountPartnerDetailsType.put("metaInfo", hdr2);
			cardAmountPartnerDetailsType.put("sRVsimexPayoutDebitReq", infoType);
			
			cardAmountPartnerDetailsType.put("mobileNumber", MobileNumber2);
			cardAmountPartnerDetailsType.put("mobileTransId", mobileTransId);
			cardAmountPartnerDetailsType.put("entityId", retailerCode);
			
			// Because addUserInfo sits inside the try after every put, a JSONException from any
			// earlier put skips it.
			addUserInfo(context);
					
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		// This call is outside the try, so the object is set even when building it failed partway.
		setData(cardAmountPartnerDetailsType);
	}
}
