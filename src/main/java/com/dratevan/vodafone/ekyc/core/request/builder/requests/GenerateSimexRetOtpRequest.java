/*
 * Builds the retailer-side variant of the "generateSIMExNonEkycOTP" request with action "add". It
 * is tagged "simexRetGenerateOtp" and sends circle code, e-top number, IMEI, module, transaction
 * id, alternate number and MSISDN. Unlike the subscriber variant, it carries no email field.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class GenerateSimexRetOtpRequest extends RequestBuilder {

	public GenerateSimexRetOtpRequest(Context context, String module,
			String imeiNumber, JSONObject data, String mobileTransId,
			String alternateNumber, String msisdn) {

		super("transaction", "generateSIMExNonEkycOTP", "add", data);

		String circleCode = SecurePreferenceHelper.getSecureString(context,
				"circleCode");
		// The e-top number is read from the "loggedInNO" preference here, not from
		// "retailerEtopNo" as in the subscriber OTP requests.
		String retailerEtopNumber = SecurePreferenceHelper.getSecureString(context,
				"loggedInNO");
		
		putData("etopNo", retailerEtopNumber);
		putData("circleCode", circleCode);
		putData("imei", imeiNumber);
		putData("module", module);
		putData("mobileTransId", mobileTransId);
		putData("alternateNumber", alternateNumber);
		putData("msisdn", msisdn);
		putHeader("identifier", "simexRetGenerateOtp");

	}

}
