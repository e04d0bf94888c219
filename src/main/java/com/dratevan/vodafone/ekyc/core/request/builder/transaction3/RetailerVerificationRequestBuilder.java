/*
 * Builds the 'retailerVerificationRdServices' transaction request with method 'get'. It combines
 * retailer and circle codes from secure preferences with the subAdharNo, verifier type, scanner
 * id, IMEI and the device and fingerprint info objects passed in. A SessionState flag decides how
 * scannerName is composed. Unlike MsisdnDetailsRequestBuilder, it builds no nested payload and
 * calls no addUserInfo.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction3;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class RetailerVerificationRequestBuilder extends RequestBuilder {
	private String TAG = RetailerVerificationRequestBuilder.class.getSimpleName();

	public RetailerVerificationRequestBuilder(Context context, JSONObject deviceInfoType, JSONObject fpInfoType,
			String subAdharNo, String requestType, String requestId, String scannerType, String scannerId,
			String imeiNo, JSONObject entity) {

		super("transaction", "retailerVerificationRdServices", "get", entity);

		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		SecurePreferenceHelper.getSecureString(context, "");
		SecurePreferenceHelper.getSecureString(context, "");
		SecurePreferenceHelper.getSecureString(context, "");

		putData("retailerCode", retailerCode);
		putData("circleCode", circleCode);
		// subAdharNo goes under 'aadharNo' and requestType under 'verifierType', so the data keys
		// differ from the argument names.
		putData("aadharNo", subAdharNo);
		putData("verifierType", requestType);
		putData("scannerId", scannerId);
		// The imeiNo argument is sent under the key 'userId', while 'scannerId' carries the
		// separate scannerId argument.
		putData("userId", imeiNo);
		putData("", "");
		putData("deviceInfo", deviceInfoType);
		putData("fpInfo", fpInfoType);
	
		// The rule matches MsisdnDetailsRequestBuilder: with the flag set, scannerName is
		// emptyValue1 plus SessionKeys.irisSource; otherwise it is emptyValue1 plus scannerType.
		if (SessionState.getInstance().isFlag()) {
			putData("", SessionKeys.emptyValue2);
			String irisOTGId = SessionKeys.emptyValue1 + SessionKeys.irisSource;
			putData("scannerName", irisOTGId);
		} else {
			putData("", "");
			String otgId = SessionKeys.emptyValue1 + scannerType;
			putData("scannerName", otgId);
		}
	}
}
