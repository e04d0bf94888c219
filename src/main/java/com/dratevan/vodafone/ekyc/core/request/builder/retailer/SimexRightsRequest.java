/*
 * Builds the "SimexRights" add request from the caller's data plus the retailer code, circle code
 * and etop number from secure preferences. It adds the logged-in number as agentMobileNo only for
 * agents, then attaches user info.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.retailer;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class SimexRightsRequest extends RequestBuilder {

	private static final String TAG = FetchAgentRequest.class.getSimpleName();
	/**
	 * Holds the agent number for this request and stays an empty string when the agent branch is
	 * not taken.
	 */
	String agentMobileNo ="";

	public SimexRightsRequest(final Context context, final JSONObject data, boolean isAgent) {

		super("transaction", "SimexRights", "add", data);
		String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		String retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
		String storedIsAgent = SecurePreferenceHelper.getSecureString(context, "isAgent");

		// The caller's isAgent argument and the stored "isAgent" flag must agree. true with a
		// stored "Y" or "y" adds agentMobileNo, while true with a stored "N" adds nothing.
		if (isAgent && storedIsAgent != null && (!storedIsAgent.isEmpty()) && storedIsAgent.equalsIgnoreCase("Y")){
			agentMobileNo = SecurePreferenceHelper.getSecureString(context, "loggedInNO");
			putData("agentMobileNo",agentMobileNo);

		}

		putData("retailerCode", retailerCode);
		putData("circleCode", circleCode);
		putData("etopNo", retailerEtopNo);

		addUserInfo(context);
	}

}
