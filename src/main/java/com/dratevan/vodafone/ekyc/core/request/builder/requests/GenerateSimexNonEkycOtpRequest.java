/*
 * Builds the subscriber-side "generateSIMExNonEkycOTP" transaction request with action "add". The
 * constructor reads the circle code and retailer e-top number from secure preferences, then adds
 * them through putData together with the caller's IMEI, module, alternate number, transaction id,
 * MSISDN and email. It also sets the header identifier "simexSubGenerateOtp".
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class GenerateSimexNonEkycOtpRequest extends RequestBuilder {

	public GenerateSimexNonEkycOtpRequest(Context context, String module, String imeiNumber, JSONObject data,
			String alternateNumber, String mobileTransId, String msisdn, String emailId) {

		super("transaction", "generateSIMExNonEkycOTP", "add", data);

		// Both stored values are read with the given Context before any field is added, under the
		// keys "circleCode" and "retailerEtopNo".
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		String retailerEtopNumber = SecurePreferenceHelper.getSecureString(context,"retailerEtopNo");

		putData("etopNo", retailerEtopNumber);
		putData("circleCode", circleCode);
		putData("imei", imeiNumber);
		putData("module", module);
		putData("alternateNumber", alternateNumber);
		putData("mobileTransId", mobileTransId);
		putData("msisdn", msisdn);
		// GenerateSimexRetOtpRequest sends the same method name, so this header identifier is what
		// distinguishes the two requests.
		putHeader("identifier", "simexSubGenerateOtp");
		putData("emailId", emailId);

		

	}

}
