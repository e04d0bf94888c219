/*
 * Builds the subscriber-side "resendSIMExNonEkycOTP" request with action "get" and header
 * identifier "simexSubResendOtp". Unlike the generate builders, it does not use putData. It writes
 * each field with data.put straight into the JSONObject passed in, so the caller's object gains
 * these keys, including the otpId of the OTP being resent.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONException;
import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class ResendSimexNonEkycOtpRequest extends RequestBuilder {

	public ResendSimexNonEkycOtpRequest(Context context, String module, String imeiNumer, String otpId, JSONObject data,
			String alternateNumber2, String mobileTransId, String msisdn, String emailId) {

		super("transaction", "resendSIMExNonEkycOTP", "get", data);
		
		// set Identifier
		putHeader("identifier", "simexSubResendOtp");
		
		// The e-top number comes from the "retailerEtopNo" preference, matching
		// GenerateSimexNonEkycOtpRequest.
		String retailerEtopNumber = SecurePreferenceHelper.getSecureString(context,"retailerEtopNo");

		// If a put throws JSONException, the error is logged and the keys after it are skipped.
		// The constructor still returns normally.
		try {
			data.put("etopNo", retailerEtopNumber);
			data.put("imei", imeiNumer);
			data.put("otpId", otpId);
			data.put("alternateNumber", alternateNumber2);
			data.put("module", module);
			data.put("msisdn", msisdn);
			data.put("mobileTransId", mobileTransId);
			data.put("emailId", emailId);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}

	}

}
