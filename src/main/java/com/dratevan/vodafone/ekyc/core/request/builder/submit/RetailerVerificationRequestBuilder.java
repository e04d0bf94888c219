/*
 * Builds the transaction-type get request for retailerVerificationRdServicesPostToPre that carries
 * the verifying retailer's biometric capture. Entity type id, entity type name and circle code are
 * read from secure preferences; the other values come from the arguments, and the caller's query
 * parameters pass through unchanged. Unlike the consent builders it makes no addUserInfo call.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.submit;

import android.app.Activity;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

public class RetailerVerificationRequestBuilder extends RequestBuilder {

	public RetailerVerificationRequestBuilder(Activity context, String userId, String subMobileNo, String retAadharNo,
			String scannerName, String scannerId, String rdServiceString, String dataSource, JSONObject deviceinfo, JSONObject fpinfo,
			JSONObject queryparameters, String requestId, String vid, String udc, String is2p5,String uid) {

		super("transaction", "retailerVerificationRdServicesPostToPre", "get", queryparameters);

		String entityTypeId = SecurePreferenceHelper.getSecureString(context, "entityTypeId");
		String entityTypeName = SecurePreferenceHelper.getSecureString(context, "entityTypeName");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		this.putData("entityTypeId", entityTypeId);
		this.putData("entityTypeName", entityTypeName);
		this.putData("userId", userId);
		this.putData("mobileNumber", subMobileNo);
		this.putData("circleCode", circleCode);
		// The rdServiceString argument is sent as verifierCode, retAadharNo as verifierAdharNo and
		// dataSource as verifierType.
		this.putData("verifierCode", rdServiceString);
		this.putData("verifierAdharNo", retAadharNo);
		this.putData("verifierType", dataSource);
		this.putData("requestId", requestId);
		// Written before the flag check; when the session flag is set, scannerName is put again
		// with emptyValue1 followed by irisSource.
		this.putData("scannerName", scannerName);
		this.putData("scannerId", scannerId);

		// bioType is emptyValue2 when the session flag is set and FMR otherwise.
		if(SessionState.getInstance().isFlag()) {
			this.putData("bioType", SessionKeys.emptyValue2);
			this.putData("scannerName", SessionKeys.emptyValue1+SessionKeys.irisSource);
		}else{
			this.putData("bioType", "FMR");
		}

		this.putData("rc", "Y");

		this.putData("deviceInfo", deviceinfo);

		this.putData("fpInfo", fpinfo);

		this.putData("vid",vid);
		// The udc argument is sent under agentId.
		this.putData("agentId",udc);
		this.putData("is2P5",is2p5);
		this.putData("uid", uid);

	}

}
