/*
 * Builds a fingerprint verification get request for the action named by url. The caller's scan,
 * consent, device and scanner values are combined with the stored retailer code, circle code and
 * transaction id. The SessionState flag decides bioType and the scanner name, and user info is
 * attached last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class FingerprintVerifyRequest extends RequestBuilder {
	public FingerprintVerifyRequest(Context context, String rdServiceResponse, String url, String mobileNo, String isConsent, JSONObject deviceInfo,JSONObject fpInfo, String scannerName,String scannerId,String vid,String is2P5) {
		// Starts from an empty JSONObject instead of caller-supplied user info, so user info comes
		// only from addUserInfo at the end.
		super("transaction", url, "get", new JSONObject());
		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		putData("subAdharNo", rdServiceResponse);
		putData("circleCode", circleCode);
		putData("retailerCode", retailerCode);
		putData("subMobileNo", mobileNo);
		putData("isConsent", isConsent);
			putData("deviceInfo", deviceInfo);
		putData("fpInfo", fpInfo);
		putData("rc", "Y");
		putData("vid", vid);
		putData("is2P5", is2P5);
		
		putData("scannerId",scannerId);
		putData("transactionId",SecurePreferenceHelper.getSecureString(context,"transactionId"));
		
		// With the flag set, bioType is SessionKeys.emptyValue2 and the scanner name uses
		// SessionKeys.irisSource, ignoring the scannerName argument. Otherwise bioType is "FMR"
		// and scannerName follows the prefix.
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
