/*
 * Builds the "getCheck4GSIM" get request from caller values plus the retailer etop number and code
 * in secure preferences. The client properties are nested under metaInfo and the transaction data
 * under sRVgetCheck4GSIMRequest, and user info is attached last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class Check4GSimRequest extends RequestBuilder {

	public Check4GSimRequest(Context context, String customerMobileNo, JSONObject clientProps,
							 JSONObject transactionData, JSONObject userInfo, String homeCircle) {
		super("transaction", "getCheck4GSIM", "get", userInfo);

		String retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");


		try {

			// Wraps clientProps one level deeper, giving metaInfo = {"consumerReqInfo":
			// clientProps}.
			JSONObject consumerReqInfo = new JSONObject();
			consumerReqInfo.put("consumerReqInfo",clientProps);

			putData("metaInfo",consumerReqInfo);
			putData("customerMobileNo",customerMobileNo);
			putData("retailerEtopNo", retailerEtopNo);
			putData("retailerCode",retailerCode);
			putData("homeCircle",homeCircle);
			putData("sRVgetCheck4GSIMRequest",transactionData);

			addUserInfo(context);

		} catch (JSONException e) {
			// Logs the failure. The puts after the failing one and addUserInfo are skipped, so the
			// request is left partly built.
			AppLogger.errorWithThrowable(e);
		}

	}

}
