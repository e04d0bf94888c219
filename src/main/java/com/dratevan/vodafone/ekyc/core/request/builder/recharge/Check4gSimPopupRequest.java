/*
 * Builds the check4gSimPopup get request, passing the caller's meta info to RequestBuilder. In the
 * data, the msisdn is wrapped with an empty reqParameters object under sRVkeySubscriberLookupReq,
 * and an empty consumerReqInfo is wrapped under metaInfo, next to the circle code.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class Check4gSimPopupRequest extends RequestBuilder {

	public Check4gSimPopupRequest(String circleCode, String custMsisdn, Context context, JSONObject metainfo) 
	{

			super("transaction",
					"check4gSimPopup",
					"get", metainfo);
			// CHECK_4G_SiM_POPUP_SERVICE Params

			JSONObject reqparams = new JSONObject();
			JSONObject metaInfoObject = new JSONObject();
			try 
			{
				reqparams.put("msisdn", custMsisdn);
				reqparams.put("reqParameters", new JSONObject());
				this.putData("sRVkeySubscriberLookupReq",reqparams);
				metaInfoObject.put("consumerReqInfo", new JSONObject());
				this.putData("metaInfo", metaInfoObject);
				this.putData("circleCode", circleCode);
			} 
			catch (JSONException e) 
			{
				// A JSONException from put is logged and swallowed, so the request is still built
				// with whatever keys were set before the failure.
				AppLogger.errorWithThrowable(e);
			}

	}
}
