package com.dratevan.vodafone.ekyc.core.form.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.b_2;

public interface FormRequestService
{
	
	/**
	 * All fourteen value parameters are Strings in a fixed order, so swapped arguments still
	 * compile. Keep call sites aligned with this order.
	 */
	public Response submitForm(Context context, String entityTypeId, String mobileNumber, String poiValue, String poaType, String poiImage1, String poiImage2, String poaImage1, String poaImage2, String posOtpSentDatetime, String customerOtpSentDatetime, String landmark, String careOf, String userPhotograph,
			String noOfMobileConnection, boolean isDevelopmentServer);
	
	/**
	 * Draft calls are keyed by subscriberId as well as the payload. The matching request calls
	 * take no subscriberId.
	 */
	public Response saveDraft(Context context, String subscriberId, b_2 customer);
	
	public Response saveRequest(Context context, b_2 customer);
	
	public Response mergeRequest(Context context, b_2 customer, b_2 draft);
	
	public Response loadDraft(Context context, String subscriberId, b_2 requestStatus);
	
	public Response loadRequest(Context context, b_2 requestStatus);
	
	public Response updateDraft(Context context, String subscriberId, b_2 customer);
	
	public Response updateRequest(Context context, b_2 customer);
	
	public Response deleteDraft(Context context, String subscriberId, b_2 customer);
	
	public Response deleteRequest(Context context, b_2 customer);
	
	public boolean isValid(String block, String requestId);
	
}
