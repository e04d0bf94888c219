/*
 * Builds the session get request, carrying the device IP, circle code, etop number and device
 * model as data; the etopnumber argument is sent under the key etopNo.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.session;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SessionRequest extends RequestBuilder {

	public SessionRequest(String deviceIP, String circleCode, String etopnumber, String deviceModel, JSONObject paramObject2) {

		super("transaction", "session", "get", paramObject2);
		// Session Service Params
		this.putData("deviceIP", deviceIP);
		this.putData("circleCode", circleCode);
		this.putData("etopNo", etopnumber);
		this.putData("deviceModel", deviceModel);

	}
}
