/*
 * Builds a transaction-type get request whose entity is the caller's rdServiceString, filled with
 * the subscriber's consent and biometric capture details, the circle code from secure preferences
 * and user information from the context.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.submit;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class BioConsentRequestBuilder extends RequestBuilder {

	public BioConsentRequestBuilder(Context context, String subAdharNo, String rdServiceString, String subMobileNo,
			String isOnlineConsent, JSONObject deviceinfoDetails, JSONObject fpInfoDetails, String scannerName,
			String scannerId,String vid,String is2p5,String requestId) {

		// Query parameters are a fresh empty object, so all caller input travels as data.
		super("transaction", rdServiceString, "get", new JSONObject());

		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		this.putData("requestId",requestId);

		this.putData("circleCode", circleCode);

		this.putData("subAdharNo", subAdharNo);

		this.putData("subMobileNo", subMobileNo);

		this.putData("isOnlineConsent", isOnlineConsent);

		this.putData("rc", "Y");

		this.putData("scannerId", scannerId);

		this.putData("deviceInfo", deviceinfoDetails);

		this.putData("fpInfo", fpInfoDetails);

		// When the session flag is set, bioType takes emptyValue2 and scannerName uses irisSource
		// in place of the scannerName argument; otherwise bioType is FMR and scannerName is
		// emptyValue1 followed by the argument.
		if(SessionState.getInstance().isFlag()) {
			this.putData("bioType", SessionKeys.emptyValue2);
			this.putData("scannerName", SessionKeys.emptyValue1+SessionKeys.irisSource);
		}else{
			this.putData("bioType", "FMR");
			this.putData("scannerName", SessionKeys.emptyValue1+scannerName);
		}

		this.putData("vid",vid);
		this.putData("is2P5",is2p5);

		this.addUserInfo(context);

	}

}
