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
	 * This constructor always uses the MNPSIMAvailability service. deviceInfoObject goes into the
	 * base constructor's fourth slot, where other builders pass metaInfo. It adds no context
	 * details.
	 */
	public MnpSimAvailabilityRequest(Context context,String msisdn, String adharnumber, String fingerprint, String simNumber, String upcCode, String isagent,
			String scannerName, String scannerId, JSONObject deviceInfoObject) {

		super("transaction", "MNPSIMAvailability", "get",
				deviceInfoObject);

		// Retailer and circle codes come from secure preferences rather than arguments, so they
		// reflect whatever is stored when the request is built.
		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		// MNPSim Service Params
		this.addDataParam("entityId", retailerCode);
		this.addDataParam("circleCode", circleCode);
		this.addDataParam("mobileNumber", msisdn);
		this.addDataParam("verifierAdharNo", adharnumber);
		this.addDataParam("verifierFingerPrint", fingerprint);
		this.addDataParam("simNumber", simNumber);
		this.addDataParam("upcCode", upcCode);
		this.addDataParam("isAgent", isagent);
		this.addDataParam("scannerName", scannerName);
		this.addDataParam("scannerId", scannerId);
		// The transaction id is read once, at construction; a later change to the stored value
		// does not reach an already built request.
		String transId = SecurePreferenceHelper.getSecureString(context, "transactionId");
		this.addDataParam("transactionId", transId);
	}

	/**
	 * The caller picks the service code. Device and scanner details are nested objects here, not
	 * flat strings. No fingerprint is sent.
	 */
	public MnpSimAvailabilityRequest(Context context, String mobileNumber, String adharNumber, String simNumber,
									 String upcCode,
									 String isAgent, JSONObject metaInfo,
									 JSONObject deviceInfoObj, JSONObject scannerDetailsJsonObj,
									 JSONObject biometricDetailObj, String serviceCode, String scannerName, String scannerId, String vid,String agentcode,String is2p5,String uid) {
		super("transaction", serviceCode, "get", metaInfo);

		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		this.addDataParam("entityId", retailerCode);
		this.addDataParam("circleCode", circleCode);
		this.addDataParam("mobileNumber", mobileNumber);
		this.addDataParam("verifierAdharNo", adharNumber);
		this.addDataParam("simNumber", simNumber);
		this.addDataParam("upcCode", upcCode);
		this.addDataParam("isAgent", isAgent);
		this.addDataParam("deviceInfoType", deviceInfoObj);
		this.addDataParam("fpInfoType", scannerDetailsJsonObj);
		// The rc flag is always "Y" on this path.
		this.addDataParam("rc", "Y");
		this.addDataParam("scannerId", scannerId);

		String transId = SecurePreferenceHelper.getSecureString(context, "transactionId");
		this.addDataParam("transactionId", transId);
		this.addDataParam("agentCode",agentcode);
		this.addDataParam("vid",vid);
		this.addDataParam("is2P5",is2p5);
		// When the session flag is set, the scannerName argument is ignored: bioType gets
		// SessionKeys.emptyValue2 and the scanner name gets SessionKeys.irisSource behind the
		// emptyValue1 prefix. Otherwise bioType is FMR with the caller's scanner name.
		if(SessionState.getInstance().isFlag()){
			addDataParam("bioType", SessionKeys.emptyValue2);
			addDataParam("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
		} else {
			addDataParam("bioType", "FMR");
			addDataParam("scannerName", SessionKeys.emptyValue1 + scannerName);
		}
		this.addDataParam("uid",uid);
		// Context details are added last, after every data param.
		this.addContextDetails(context);
	}
}
