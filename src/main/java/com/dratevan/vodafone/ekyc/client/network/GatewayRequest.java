package com.dratevan.vodafone.ekyc.client.network;

import android.content.Context;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONObject;

/**
 * 
 * The consolidated communicable which is used for various operations within the ekyc application
 *
 */
public abstract class GatewayRequest {
	
	
	/**
	 * The entry point for requesting any operation
	 * 
	 * @param request The JSON data
	 * @param context The context
	 * @return The response for the request
	 * This method is synchronized so that only one request is processed at a time.
	 */
	public synchronized Response execute(JSONObject request, Context context) {
		
		if( ! JsonUtils.isNotEmpty(request) ) {
			Response resp = new Response("FAILURE", context.getResources().getString(R.string.data_is_not_proper), false, null, 0);
			return resp;
		}
		
		
		this.resolveUrl();
		this.populateRequest(request);
		
		
		
		Response response = send(request, context);
		if (response != null && response.getMessage().contains("fingerprint") && SessionState.getInstance().isFlag()) {
			 String logo = context.getString(R.string._otp_logo);
				response.setMessage(response.getMessage().replace("fingerprint","iris").replace("finger","eye"));
		}

		return response;
		
	}
	
	/**
	 * This method resolves URL for the corresponding service.
	 */
	public abstract void resolveUrl();
	
	/**
	 * Populates information to the request which is generic to all services.
	 * However the information may be different for different type of services.
	 *  
	 * @param request The JSON data
	 */
	public abstract void populateRequest(JSONObject request );
	
	/**
	 *  This method eventually sends the message to the server and returns the appropriate response accordingly.
	 *  
	 * @param request The JSON data
	 * @param context The context
	 * @return The response for the request
	 */
	public abstract Response send(JSONObject request, Context context);
	
}
