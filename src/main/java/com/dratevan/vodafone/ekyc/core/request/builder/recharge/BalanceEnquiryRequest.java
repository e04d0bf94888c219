/*
 * Builds the getBalanceEnquiryRequest get request. Meta info goes to the RequestBuilder
 * constructor, type is fixed to OTHERBALANCE, and each argument is put under its own data key,
 * including the login id and password as plain fields.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.recharge;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class BalanceEnquiryRequest extends RequestBuilder {

	public BalanceEnquiryRequest(String date, String nwCode, String catCode, String empCode, String loginId, String password, String reqExtRefNum,
								 String circleCode, JSONObject otherBalObj, JSONObject metaInfoObj) {

		super("transaction", "getBalanceEnquiryRequest", "get",
				metaInfoObj);
		// BALANCE_ENQUIRY_Service Params
		this.putData("type", "OTHERBALANCE");
		this.putData("date", date);
		// Some argument names differ from their keys: nwCode is sent as extNwCode and reqExtRefNum
		// as extRefNum.
		this.putData("extNwCode", nwCode);
		this.putData("catCode", catCode);
		this.putData("empCode", empCode);
		this.putData("loginId", loginId);
		this.putData("password", password);
		this.putData("extRefNum", reqExtRefNum);
		this.putData("circleCode", circleCode);
		// The other-balance object is nested whole under the key data inside the request data.
		this.putData("data", otherBalObj);
		
	}
}
