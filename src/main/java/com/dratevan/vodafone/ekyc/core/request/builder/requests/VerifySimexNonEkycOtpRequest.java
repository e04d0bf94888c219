/*
 * Builds the subscriber-side "verifySIMExNonEkycOTP" request with action "get" and header
 * identifier "simexSubVerifyOtp". Using data.put, it writes the e-top number from
 * "retailerEtopNo", the IMEI, the otpId and entered otp, the alternate number, the transaction id
 * and the email directly into the caller's data object.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONException;
import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class VerifySimexNonEkycOtpRequest extends RequestBuilder {

	public VerifySimexNonEkycOtpRequest(Context context, String imeiNumer, String otpId, String otp, JSONObject data,
			String alternateNumber2, String mobileTransId, String emailId) {

		super("transaction", "verifySIMExNonEkycOTP", "get", data);
	
		// set Identifier
		putHeader("identifier", "simexSubVerifyOtp");
		
		String retailerEtopNumber = SecurePreferenceHelper.getSecureString(context,"retailerEtopNo");

		// A JSONException is logged, and the keys after the failing put are simply not added.
		try {
			data.put("etopNo", retailerEtopNumber);
			data.put("imei", imeiNumer);
			data.put("otpId", otpId);
			data.put("otp", otp);
			data.put("alternateNumber", alternateNumber2);
			data.put("mobileTransId", mobileTransId);
			data.put("emailId", emailId);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}

	}

}
