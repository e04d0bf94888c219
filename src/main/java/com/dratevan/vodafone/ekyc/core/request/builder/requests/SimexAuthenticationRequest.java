/*
 * Builds a biometric authentication transaction with action "get", where the caller supplies the
 * method name. It starts from an empty JSONObject and adds the verifier details, request id,
 * device and fingerprint info objects, and the user, agent and scanner ids. It then chooses the
 * bio type and scanner name from the SessionState flag and finishes with addUserInfo(context). The
 * circle code is the only value read from preferences that is actually put into the request.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

public class SimexAuthenticationRequest extends RequestBuilder {

	private String tag = SimexAuthenticationRequest.class.getSimpleName();

	/**
	 * scannerName is ignored when the SessionState flag is set, since iris capture sends
	 * irisSource; both branches prepend SessionKeys.emptyValue1.
	 */
	public SimexAuthenticationRequest(Context context, String MobileNumber2, String methodData, String verifierAdharNo2,
			String verifierType, String verifierCode, String requestId, JSONObject deviceInfoType,
			JSONObject fpInfoType, String UserId, String scannerid, String scannerName, String vid, String agentCode, String is2p5, String uid) {
		// No data object is accepted, so every field sent is one added below in this constructor.
		super("transaction", methodData, "get", new JSONObject());

		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		SecurePreferenceHelper.getSecureString(context,
				"retailerEtopNo");

		
		putData("verifierCode", verifierCode);
		putData("circleCode", circleCode);
		putData("mobileNumber", MobileNumber2);
		putData("verifierAdharNo", verifierAdharNo2);
		putData("verifierType", verifierType);
		putData("requestId", requestId);
		putData("deviceInfoType", deviceInfoType);
		putData("fpInfoType", fpInfoType);
		// "rc" is always sent as the fixed value "Y", whatever the arguments are.
		putData("rc", "Y");
	
		
		
		putData("userId", UserId);
		putData("agentCode", agentCode);
		putData("scannerId", scannerid);
		// is2p5 is sent unchanged under the key "is2P5".
		putData("is2P5", is2p5);
		// iris capture reports the iris bio type and scanner, otherwise the fingerprint scanner
		if(SessionState.getInstance().isFlag()) {
			putData("bioType", SessionKeys.emptyValue2);
			putData("scannerName", SessionKeys.emptyValue1+SessionKeys.irisSource);
		} else {
			
			putData("bioType", "FMR");
			putData("scannerName", SessionKeys.emptyValue1+scannerName);

		}
		
		putData("vid", vid);
		putData("uid",uid);
		
		// addUserInfo is called only after all fields, including the bio-type branch, have been
		// added.
		addUserInfo(context);
	}

}
