/*
 * Builds the retailer-side "resendSIMExNonEkycOTP" request with action "get" and header identifier
 * "simexRetResendOtp". It writes the fields directly into the caller's data object with data.put,
 * so that object is changed in place. Unlike the subscriber resend, it sends no emailId.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONException;
import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class ResendSimexRetOtpRequest extends RequestBuilder {

	public ResendSimexRetOtpRequest(Context context, String module,
			String imeiNumer, String otpId, JSONObject data,
			String alternateNumber, String mobileTransId, String msisdn) {

		super("transaction", "resendSIMExNonEkycOTP", "get", data);
		
		// set Identifier
		putHeader("identifier", "simexRetResendOtp");
		
		// As in the other retailer OTP requests, the e-top number comes from the "loggedInNO"
		// preference.
		String retailerEtopNumber = SecurePreferenceHelper.getSecureString(context,
				"loggedInNO");
		
		
		// A JSONException is only logged: the fields after the failing put are left out, and
		// construction still completes.
		try {
			data.put("etopNo", retailerEtopNumber);
			data.put("imei", imeiNumer);
			data.put("module", module);
			data.put("otpId", otpId);
			data.put("alternateNumber", alternateNumber);
			data.put("mobileTransId", mobileTransId);
			data.put("msisdn", msisdn);
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}

	}

}
