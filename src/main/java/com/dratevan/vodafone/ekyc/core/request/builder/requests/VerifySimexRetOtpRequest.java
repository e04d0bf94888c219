/*
 * Builds the retailer-side "verifySIMExNonEkycOTP" request with action "get" and header identifier
 * "simexRetVerifyOtp". It writes the fields directly into the caller's data object with data.put.
 * The retailer variant sends no emailId.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONException;
import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class VerifySimexRetOtpRequest extends RequestBuilder {

	public VerifySimexRetOtpRequest(Context context, String imeiNumer, String otpId, String otp, JSONObject data,
			String alternateNumber2, String mobileTransId) {

		super("transaction", "verifySIMExNonEkycOTP", "get", data);
		
		// set Identifier
		putHeader("identifier", "simexRetVerifyOtp");
		
		// The e-top number is read from the "loggedInNO" preference, as in the other retailer OTP
		// requests.
		String retailerEtopNumber = SecurePreferenceHelper.getSecureString(context,
				"loggedInNO");

		// If a put throws, the error is logged and the remaining fields are skipped.
		try {
			data.put("etopNo", retailerEtopNumber);
			data.put("imei", imeiNumer);
			data.put("otpId", otpId);
			data.put("otp", otp);
			data.put("alternateNumber", alternateNumber2);
			data.put("mobileTransId", mobileTransId);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}

	}

}
