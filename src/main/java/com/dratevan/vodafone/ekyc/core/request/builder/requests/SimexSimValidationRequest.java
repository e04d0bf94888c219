/*
 * Builds a "SimexSIMValidation" request with action "add". It reads the retailer code, circle
 * code, retailer e-top number and roaming state from secure preferences, then adds them through
 * putData together with the caller's mobile number, SIM number, entity type, connection type,
 * module name, home circle and user id.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class SimexSimValidationRequest extends RequestBuilder {

	private String tag = SimexSimValidationRequest.class.getSimpleName();

	public SimexSimValidationRequest(Context context, String MobileNumber, String simNumber, JSONObject data,
			String entityType, String connectionType, String moduleName, String homeCircle, String UserId) {
		super("transaction", "SimexSIMValidation", "add", data);

		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		String retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
		// The stored "isRoaming" value is sent as read, with no conversion.
		String isRoamingActive = SecurePreferenceHelper.getSecureString(context, "isRoaming");

		putData("retailerCode", retailerCode);
		putData("circleCode", circleCode);
		putData("isRoaming", isRoamingActive);
		putData("homeCircle", homeCircle);

		putData("mobileNumber", MobileNumber);
		putData("etopNo", retailerEtopNo);
		putData("simNumber", simNumber);
		putData("entityType", entityType);

		putData("connectionType", connectionType);
		putData("moduleName", moduleName);
		putData("userId", UserId);
		// "isSimexForOtp" is always sent as a lowercase "y". The other builders here send "rc" as
		// an uppercase "Y".
		putData("isSimexForOtp", "y");

	}

}
