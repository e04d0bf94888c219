/*
 * Builds subscriber consent get requests in two forms. Both send the caller's scan result, mobile
 * number and consent together with the stored retailer and circle codes. The second form adds
 * device, fingerprint, transaction and bioType fields for the action named by url.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class SubscriberConsentRequest extends RequestBuilder {
	/**
	 * This form targets the fixed "subscriberConsent" action. It sends a raw fingerprint and the
	 * scanner name as given, without a prefix, and never calls addUserInfo.
	 */
	public SubscriberConsentRequest(Context context, String rdServiceResponse, String fp, String mobileNo, String isConsent, String scannerName,String scannerId,JSONObject userInfo) {
		super("transaction", "subscriberConsent", "get", userInfo);

		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		putData("subAdharNo", rdServiceResponse);
		putData("subFingerPrint", fp);
		putData("circleCode", circleCode);
		putData("retailerCode", retailerCode);
		putData("subMobileNo", mobileNo);
		putData("isConsent", isConsent);
			putData("scannerName",scannerName);
			putData("scannerId",scannerId);

	}

	/**
	 * This form puts the same keys as FingerprintVerifyRequest, except that it starts from the
	 * caller's userInfo instead of an empty object.
	 */
	public SubscriberConsentRequest(Context context, String rdServiceResponse, String mobileNo, String isConsent, JSONObject userInfo, JSONObject deviceInfo, JSONObject fpInfo, String url, String scannerName, String scannerId, String vid, String is2P5) {
		super("transaction", url, "get", userInfo);

		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		putData("subAdharNo", rdServiceResponse);
		putData("circleCode", circleCode);
		putData("retailerCode", retailerCode);
		putData("subMobileNo", mobileNo);
		putData("isConsent", isConsent);
		putData("deviceInfo",deviceInfo);
		putData("fpInfo",fpInfo);
		putData("rc","Y");
		putData("scannerId",scannerId);
		putData("transactionId",SecurePreferenceHelper.getSecureString(context,"transactionId"));

		putData("vid",vid);
		putData("is2P5",is2P5);
		// A set SessionState flag sends SessionKeys.emptyValue2 and the irisSource scanner name,
		// discarding scannerName; otherwise it sends "FMR" and the prefixed scannerName.
		if(SessionState.getInstance().isFlag() == true){
			putData("bioType",SessionKeys.emptyValue2);
			putData("scannerName",SessionKeys.emptyValue1+SessionKeys.irisSource);
		}else{
			putData("bioType","FMR");
			putData("scannerName",SessionKeys.emptyValue1+scannerName);
		}

		addUserInfo(context);


	}


}
