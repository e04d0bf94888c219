/*
 * Builds an eKYC flow transaction with action "get", where the caller supplies the method name. It
 * adds the same field set as SimexEkycDeviceRequest: retailer code, circle code, isExistEkyc and
 * connectionType from secure preferences, plus the caller's Aadhaar, mobile, device and
 * fingerprint info, scanner, vid and is2P5. The difference is that the starting payload is the
 * caller's data object rather than an empty one. The bio type and scanner name depend on the
 * SessionState flag, and addUserInfo(context) is called last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

public class SimexEkycFlowRequest extends RequestBuilder {

	public SimexEkycFlowRequest(Context context, String requestId, String subAdhar, String selectedIsMobileNoRequired,
			String subMobileNo, String methodData, JSONObject deviceInfoType, JSONObject fpInfoType, JSONObject data,
			String scannerId, String scannerName, String homeCircle, String vid, String is2p5) {
		// The data object passed in is the starting payload, so any keys it already holds are sent
		// along with the ones added below.
		super("transaction", methodData, "get", data);

		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		putData("requestId", requestId);
		putData("subAdharNo", subAdhar);
		putData("retailerCode", retailerCode);
		putData("circleCode", circleCode);
		putData("homeCircle", homeCircle);
		putData("isExistEkyc", SecurePreferenceHelper.getSecureString(context, "isExistEkyc"));
		// The selectedIsMobileNoRequired argument is sent under the key "isOnlineConsent".
		putData("isOnlineConsent", selectedIsMobileNoRequired);
		putData("subMobileNo", subMobileNo);
		putData("connectionType",
				SecurePreferenceHelper.getSecureString(context, "connectionType"));
		putData("deviceInfoType", deviceInfoType);
		putData("fpInfoType", fpInfoType);
		putData("is2P5", is2p5);
		putData("rc", "Y");
		putData("vid", vid);

		
		putData("scannerId", scannerId);
		// iris capture reports the iris bio type and scanner, otherwise the fingerprint scanner
				if(SessionState.getInstance().isFlag()) {
					putData("bioType", SessionKeys.emptyValue2);
					putData("scannerName", SessionKeys.emptyValue1+SessionKeys.irisSource);
				}  else {
					putData("bioType", "FMR");
					putData("scannerName", SessionKeys.emptyValue1+scannerName);
				}

		// addUserInfo runs after the bio-type branch, so it follows every field put in this
		// constructor.
		addUserInfo(context);

	}

}
