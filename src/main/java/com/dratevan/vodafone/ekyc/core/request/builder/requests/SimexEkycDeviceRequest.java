/*
 * Builds a device-based eKYC transaction with action "get", where the caller supplies the method
 * name, starting from an empty JSONObject. It reads the retailer code, circle code, isExistEkyc
 * and connectionType from secure preferences and adds them beside the caller's subAdharNo,
 * subscriber mobile, device and fingerprint info, scanner id, vid and is2P5. The SessionState flag
 * then chooses between the iris and "FMR" bio type and scanner name, and addUserInfo(context) is
 * called last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.requests;

import android.content.Context;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

public class SimexEkycDeviceRequest extends RequestBuilder {

	public SimexEkycDeviceRequest(Context context, String subAdhar, String requestId, String selectedIsMobileNoRequired, String SubMobileNo,
			String methodData, JSONObject deviceInfoType, JSONObject fpInfoType, String scannerId, String scannerName, String homeCircle, String vid, String is2p5) {
		// Unlike SimexEkycFlowRequest, there is no data parameter, so the request holds only the
		// fields added here.
		super("transaction", methodData, "get", new JSONObject());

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
		putData("subMobileNo", SubMobileNo);
		putData("connectionType", SecurePreferenceHelper.getSecureString(context, "connectionType"));
		putData("deviceInfoType", deviceInfoType);
		putData("fpInfoType", fpInfoType);
		putData("rc", "Y");
		
		putData("scannerId", scannerId);
		putData("vid", vid);
		putData("is2P5", is2p5);
		// iris capture reports the iris bio type and scanner, otherwise the fingerprint scanner
		if(SessionState.getInstance().isFlag()) {
			putData("bioType", SessionKeys.emptyValue2);
			
			
			putData("scannerName", SessionKeys.emptyValue1+SessionKeys.irisSource);
		}  else {
			putData("bioType", "FMR");
			putData("scannerName", SessionKeys.emptyValue1+scannerName);
		}


		// addUserInfo comes after all fields, including the bio-type branch.
		addUserInfo(context);

	}

}
