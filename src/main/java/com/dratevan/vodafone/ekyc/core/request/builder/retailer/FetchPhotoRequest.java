/*
 * Builds the "fetchPhoto" get request from retailer and agent details kept in secure preferences.
 * Missing profile fields get defaults. The agent fields are filled only when the stored isAgent
 * flag is "y"; otherwise they are sent as "N" and empty strings. Any exception while building is
 * logged, and the fields after the failing step are left out, including user info.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.retailer;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class FetchPhotoRequest extends RequestBuilder {

	private static final String TAG = FetchPhotoRequest.class.getSimpleName();

	public FetchPhotoRequest(Context context, JSONObject data) {

		super("transaction", "fetchPhoto", "get", data);

		try {
			String retailerEtopNo = SecurePreferenceHelper.getSecureString(
					context, "retailerEtopNo");

			String agentMobileNumber = SecurePreferenceHelper
					.getSecureString(context, "loggedInNO");
			String circleCode = SecurePreferenceHelper.getSecureString(context,
					"circleCode");
			String retailerCode = SecurePreferenceHelper.getSecureString(
					context, "retailerCode");
			String isAgent = SecurePreferenceHelper.getSecureString(context,
					"isAgent");
			String agentId = SecurePreferenceHelper.getSecureString(context,
					"agentId");
			String profileUpdateTime = SecurePreferenceHelper
					.getSecureString(context, "profileUpdateTime");
			String isProfileUpdated = SecurePreferenceHelper.getSecureString(
					context, "isProfileUpdated");

			putData("retailerEtopNo", retailerEtopNo);
			putData("circleCode", circleCode);
			putData("entOrgId", retailerCode);

			// A null or empty stored flag is sent as "N", and a missing update time as an empty
			// string, so both keys appear in every request that gets this far.
			if (isProfileUpdated == null
					|| isProfileUpdated.equalsIgnoreCase("")) {
				putData("isProfileUpdated", "N");
			} else {
				putData("isProfileUpdated", isProfileUpdated);

			}

			if (profileUpdateTime == null
					|| profileUpdateTime.equalsIgnoreCase("")) {
				putData("profileUpdateTime", "");
			} else {
				putData("profileUpdateTime", profileUpdateTime);
			}

			// The stored flag is trimmed and compared case-insensitively but sent untrimmed, so a
			// stored " Y" takes this branch and goes out as " Y". A blank agentId is sent as an
			// empty string.
			if (isAgent != null && isAgent.trim().equalsIgnoreCase("y")) {
				// Logic for agent
				putData("isAgent", isAgent);

				if (agentId == null || agentId.trim().equalsIgnoreCase("")) {
					putData("agentId", "");
				} else {
					putData("agentId", agentId);
				}
				putData("agentMobileNumber", agentMobileNumber);
			} else {
				// Logic for retailer
				putData("isAgent", "N");
				putData("agentId", "");
				putData("agentMobileNumber", "");
			}

			AppLogger.debug("Log-- "+data);

			addUserInfo(context);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

}
