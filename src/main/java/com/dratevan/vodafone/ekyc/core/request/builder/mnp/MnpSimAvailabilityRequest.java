/*
 * Builds MNP SIM availability requests in two shapes. The first constructor always uses the
 * service MNPSIMAvailability, passes device info to RequestBuilder and puts flat fingerprint and
 * scanner fields. The second takes its service code from the caller, passes meta info to
 * RequestBuilder and nests device and scanner objects in the data. Both read retailerCode,
 * circleCode and transactionId from SecurePreferenceHelper with the given context, so the request
 * carries whatever is stored there at construction time.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.mnp;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction.VerifyCustomerBiometricRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class MnpSimAvailabilityRequest extends RequestBuilder {

	private String tag = VerifyCustomerBiometricRequestBuilder.class.getSimpleName();

	/**
	 * Sends the verifier fingerprint as a plain string under verifierFingerPrint and the scanner
	 * name and id unchanged; unlike the second constructor, it sets no bioType and does not call
	 * addUserInfo.
	 */
	public MnpSimAvailabilityRequest(Context context,String msisdn, String adharnumber, String fingerprint, String simNumber, String upcCode, String isagent,
			String scannerName, String scannerId, JSONObject deviceInfoObject) {

		super("transaction", "MNPSIMAvailability", "get",
				deviceInfoObject);

		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		// MNPSim Service Params
		this.putData("entityId", retailerCode);
		this.putData("circleCode", circleCode);
		this.putData("mobileNumber", msisdn);
		this.putData("verifierAdharNo", adharnumber);
		this.putData("verifierFingerPrint", fingerprint);
		this.putData("simNumber", simNumber);
		this.putData("upcCode", upcCode);
		this.putData("isAgent", isagent);
		this.putData("scannerName", scannerName);
		this.putData("scannerId", scannerId);
		// The transaction id is read from preferences here rather than passed in, so the value
		// stored under transactionId when the builder runs is the one sent.
		String transId = SecurePreferenceHelper.getSecureString(context, "transactionId");
		this.putData("transactionId", transId);
	}

	public MnpSimAvailabilityRequest(Context context, String mobileNumber, String adharNumber, String simNumber,
									 String upcCode,
									 String isAgent, JSONObject metaInfo,
									 JSONObject deviceInfoObj, JSONObject scannerDetailsJsonObj,
									 JSONObject biometricDetailObj, String serviceCode, String scannerName, String scannerId, String vid,String agentcode,String is2p5,String uid) {
		// The caller's serviceCode becomes the service name, so this one data layout can be sent
		// to different services.
		super("transaction", serviceCode, "get", metaInfo);

		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		this.putData("entityId", retailerCode);
		this.putData("circleCode", circleCode);
		this.putData("mobileNumber", mobileNumber);
		this.putData("verifierAdharNo", adharNumber);
		this.putData("simNumber", simNumber);
		this.putData("upcCode", upcCode);
		this.putData("isAgent", isAgent);
		// Device and scanner details are nested whole as JSON objects under deviceInfoType and
		// fpInfoType, instead of the flat fields the first constructor uses.
		this.putData("deviceInfoType", deviceInfoObj);
		this.putData("fpInfoType", scannerDetailsJsonObj);
		this.putData("rc", "Y");
		this.putData("scannerId", scannerId);

		String transId = SecurePreferenceHelper.getSecureString(context, "transactionId");
		this.putData("transactionId", transId);
		this.putData("agentCode",agentcode);
		this.putData("vid",vid);
		this.putData("is2P5",is2p5);
		// The SessionState singleton flag picks the biometric mode. When it is set, bioType comes
		// from SessionKeys.emptyValue2 and scannerName is SessionKeys.emptyValue1 followed by
		// SessionKeys.irisSource, ignoring the scannerName argument. When it is clear, bioType is
		// FMR and the argument is appended to SessionKeys.emptyValue1.
		if(SessionState.getInstance().isFlag()){
			putData("bioType", SessionKeys.emptyValue2);
			putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
		} else {
			putData("bioType", "FMR");
			putData("scannerName", SessionKeys.emptyValue1 + scannerName);
		}
		this.putData("uid",uid);
		// User info from the context is added only after all data fields are in place.
		this.addUserInfo(context);
	}
}
