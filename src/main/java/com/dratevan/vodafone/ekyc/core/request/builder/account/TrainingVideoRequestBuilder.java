/*
 * Builds the 'fetchTrainingVideo' request with method 'get'. It sends the circle code read from
 * secure preferences under 'circleCode' together with the module name passed in, and the base
 * constructor gets a new empty JSONObject.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.account;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class TrainingVideoRequestBuilder extends RequestBuilder {

	public TrainingVideoRequestBuilder(Context context, String module) {
		super("transaction", "fetchTrainingVideo", "get",
				new JSONObject());

		String  circleCode  = SecurePreferenceHelper.getSecureString(context,"circleCode");
		putData("circleCode", circleCode);
		putData("module", module);

	}
}
