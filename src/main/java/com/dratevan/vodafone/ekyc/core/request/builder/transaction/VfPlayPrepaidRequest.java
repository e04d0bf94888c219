/*
 * Builds the "vfPlayPrepaid" get request from the caller's data alone; it adds no fields and does
 * not call addUserInfo.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.transaction;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class VfPlayPrepaidRequest extends RequestBuilder {
	
	private static final String TAG = VfPlayPrepaidRequest.class.getSimpleName();

	public VfPlayPrepaidRequest(final Context context, JSONObject data) {

		super("transaction", "vfPlayPrepaid", "get", data);
	}


}
