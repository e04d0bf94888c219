package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONException;
import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class VerifySimexNonEkycOtpRequest extends RequestBuilder {

	/**
	 * data must be non-null: it is dereferenced after super, and the handler catches only
	 * JSONException.
	 */
	public VerifySimexNonEkycOtpRequest(Context context, String imeiNumer, String otpId, String otp, JSONObject data,
			String alternateNumber2, String mobileTransId, String emailId) {

		super("transaction", "verifySIMExNonEkycOTP", "get", data);
	
		// set Identifier
		putHeader("identifier", "simexSubVerifyOtp");
		
		String retailerEtopNumber = SecurePreferenceHelper.getSecureString(context,"retailerEtopNo");

		try {
			data.put("etopNo", (Object) retailerEtopNumber);
			data.put("imei", (Object) imeiNumer);
			data.put("otpId", (Object) otpId);
			data.put("otp", (Object) otp);
			data.put("alternateNumber", (Object) alternateNumber2);
			data.put("mobileTransId", (Object) mobileTransId);
			data.put("emailId", (Object) emailId);
		} catch (JSONException e) {
			// A JSONException is logged and swallowed; later steps are skipped and the caller gets
			// no signal.
			AppLogger.errorWithThrowable(e);
		}

	}

}
