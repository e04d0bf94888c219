/*
 * Builds a "digitalCheckSIMAvailability" get request by copying each supplied string into data
 * under a key of the same name. Values pass through unchanged, so nulls reach putData as they are.
 * The foreign-national value is the only conditional field, and a separate boolean controls it.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.onboarding;

import android.content.Context;

import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

import org.json.me.JSONObject;

public class DigitalCheckSimAvailabilityRequestBuilder extends RequestBuilder{

	private String TAG = DigitalCheckSimAvailabilityRequestBuilder.class.getSimpleName();
	
	public DigitalCheckSimAvailabilityRequestBuilder(Context context, String transactionId,String mobileNumber,String simNumber,String entOrgId,String entTypeId,String agentId,String circleId, String userId, String actionType, String upcCode, String entityType, String isDigitalCAF,String isDigitalCYN,String isForeignNational, boolean includeForeignNational, JSONObject entity) {
		super("transaction", "digitalCheckSIMAvailability", "get", entity);
		
		putData("transactionId", transactionId);
		putData("mobileNumber", mobileNumber);
		putData("simNumber", simNumber);
		putData("entOrgId", entOrgId);
		putData("entTypeId", entTypeId);
		putData("agentId", agentId);
		putData("circleId", circleId);
		putData("userId", userId);
		putData("actionType", actionType);
		putData("upcCode", upcCode);
		putData("entityType", entityType);
		putData("isDigitalCAF", isDigitalCAF);
		putData("isDigitalCYN", isDigitalCYN);
		// isForeignNational is put only when includeForeignNational is true. When it is false the
		// key is left out whatever isForeignNational holds, so false with "Y" sends no
		// isForeignNational at all.
		if (includeForeignNational) {
			putData("isForeignNational", isForeignNational);
			
		}
		
	}

	

}
