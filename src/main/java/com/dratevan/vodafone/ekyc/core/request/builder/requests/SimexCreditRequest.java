/*
 * Builds a "simexCredit" request with action "add" by nesting the caller's objects into
 * cardAmountPartnerDetailsType, which is then handed to setData. The circle code goes into
 * consumerReqInfoType, which is wrapped under "consumerReqInfo" in a new object stored as
 * "metaInfo". infoType receives the retailer e-top number and a blank pin and is stored as
 * "sRVsimexPayoutCreditReq". The mobile number, transaction id and retailer code (as "entityId")
 * sit at the top level.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONException;
import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SimexCreditRequest extends RequestBuilder {

	
	public SimexCreditRequest(Context context, String MobileNumber2, String mobileTransId, JSONObject cardAmountPartnerDetailsType, 
			JSONObject consumerReqInfoType, JSONObject infoType, JSONObject data) {
		super("transaction", "simexCredit", "add", data);
		
		// The three objects passed in are changed in place. The result has the shape
		// {metaInfo:{consumerReqInfo:{circleCode}}, sRVsimexPayoutCreditReq:{retailerEtopNo, pin},
		// mobileNumber, mobileTransId, entityId}.
		try {
			JSONObject hdr2 = new JSONObject();
			String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			String retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
			String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
			
			infoType.put("retailerEtopNo", retailerEtopNo);
			infoType.put("pin", "");
			
			consumerReqInfoType.put("circleCode", circleCode);
			
			hdr2.put("consumerReqInfo", consumerReqInfoType);
			cardAmountPartnerDetailsType.put("metaInfo", hdr2);  
			cardAmountPartnerDetailsType.put("sRVsimexPayoutCreditReq", infoType);
			cardAmountPartnerDetailsType.put("mobileNumber", MobileNumber2);
			cardAmountPartnerDetailsType.put("mobileTransId", mobileTransId);
			cardAmountPartnerDetailsType.put("entityId", retailerCode);
			
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		
		// setData runs outside the try block, so even after a logged JSONException the partly
		// filled object is still set.
		setData(cardAmountPartnerDetailsType);
	}
}
