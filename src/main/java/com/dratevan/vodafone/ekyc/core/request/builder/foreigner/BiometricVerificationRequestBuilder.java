/*
 * Builds a "get" request for the given entity. Its data holds the stored retailer and circle
 * codes, the caller's customer, device and consent fields, and the fingerprint and device info
 * objects. The bioType and scannerName values depend on the SessionState flag. It ends by adding
 * the user block and the shared version flag through addUserInfo.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.foreigner;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.sim.KycFingerprintRequest;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

/**
 * A Biometric Verification call request builder to create the Biometric Verification call request
 * to be sent to server.
 * 
 */
public class BiometricVerificationRequestBuilder extends RequestBuilder {
	
	private String tag = KycFingerprintRequest.class.getSimpleName();
	
	public BiometricVerificationRequestBuilder(Context context, String mobileNumber, String adharNumber,
			String verifierType, String applicationFormNumber, JSONObject requestHeader, JSONObject deviceInfo,
			JSONObject fpInfo, String entity, String rd_service_iden, String device_id, String msisdnType,
			String is_consent, String imeiNumber, String vid, String is2P5, String customerMSISDN, String uid) {
		// requestHeader is passed as the query parameters, so it ends up under queryParameterMap
		// rather than in the header.
		super("transaction", entity, "get", requestHeader);
		String circleCode = SecurePreferenceHelper
				.getSecureString(context, "circleCode");
		String retailerCode = SecurePreferenceHelper.getSecureString(context,
				"retailerCode");
		putData("retailerCode", retailerCode);
		putData("circleCode", circleCode);
		putData("mobileNumber", mobileNumber);
		putData("verifierAdharNo", adharNumber);
		putData("verifierType", verifierType);
		putData("requestId", applicationFormNumber);
		putData("scannerId", device_id);
		putData("isConsent", is_consent);
		// When the flag is set, bioType comes from SessionKeys.emptyValue2 and scannerName is
		// emptyValue1 joined with irisSource. Otherwise bioType is "FMR" and scannerName is
		// emptyValue1 joined with rd_service_iden.
		if (SessionState.getInstance().isFlag()) {
			putData("bioType", SessionKeys.emptyValue2);
			putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
		}
		else {
			putData("bioType", "FMR");
			putData("scannerName", SessionKeys.emptyValue1 + rd_service_iden);
		}
		
		putData("msisdnType", msisdnType);
		putData("deviceInfoType", deviceInfo);
		putData("fpInfoType", fpInfo);
		putData("rc", "Y");
		putData("agentCode", imeiNumber);
		putData("is2P5", is2P5);
		putData("userId", customerMSISDN);
		putData("vid", vid);
		putData("uid", uid);
		
		// Writes into the header rather than data. It must run before build() for the user block
		// to be sent.
		addUserInfo(context);
		
	}
	
}
