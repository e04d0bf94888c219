/*
 * Builds the "generateOtpForAlternateNo" add request from the caller's alternate number, msisdn,
 * IMSI and circle code, tagged with the fixed module "UpdateVerification".
 */
package com.dratevan.vodafone.ekyc.core.request.builder.sim;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class GenerateAlternateOtpRequest extends RequestBuilder {

	public GenerateAlternateOtpRequest(Context context, String isOtpGeneratedOnAlternateNo, String alternateNo, String msisdn,
									   String imsiNo, String circleCode, JSONObject userInfo) {
		super("transaction", "generateOtpForAlternateNo", "add", userInfo);
		// Values are sent exactly as given; this builder reads no preferences and does not call
		// addUserInfo.
		putData("isOTPGenerateOnAlternateNo", isOtpGeneratedOnAlternateNo);
		putData("alternateNo", alternateNo);
		putData("msisdn", msisdn);
		putData("imsiNo", imsiNo);
		putData("module", "UpdateVerification");
		putData("circleCode", circleCode);

	}
}
