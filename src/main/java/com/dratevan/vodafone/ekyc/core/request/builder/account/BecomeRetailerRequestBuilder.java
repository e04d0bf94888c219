/*
 * Builds the 'becomeretailer' transaction request with method 'add'. Its data carries the circle
 * code, pincode, name and contact number given to the constructor, and it sets an empty identifier
 * header.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class BecomeRetailerRequestBuilder  extends RequestBuilder{

	private static final String TAG = GenerateOtpRequestBuilder.class.getSimpleName();

	public BecomeRetailerRequestBuilder(String mName, String mContactNo, String mPincode, String circleCode,JSONObject iv) {
		super("transaction", "becomeretailer", "add", iv);
		putHeader("identifier", "");
		putData("circleCode", circleCode);
		putData("pincode", mPincode);
		putData("name", mName);
		putData("contactNo", mContactNo);

	}
}
