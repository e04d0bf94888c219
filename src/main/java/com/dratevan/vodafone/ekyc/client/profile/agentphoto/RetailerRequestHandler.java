/*
 * Lazily created singleton that sends request JSON through one ServerConnection and keeps
 * exceptions inside. On failure it logs, writes the error through FileUtils and returns a FAILURE
 * Response with a generic retry message. Both send methods make the same synchronous execute call
 * and differ only in their log labels.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.service2.RequestSender;

import org.json.me.JSONObject;

public class RetailerRequestHandler implements RequestSender
{
	private static RetailerRequestHandler instance = null;

	private final Context context;
	private final ServerConnection requestClient;

	private RetailerRequestHandler(Context context)
	{
		this.context = context;
		requestClient = new ServerConnection(context);
	}

	/**
	 * Synchronized so concurrent first calls build one instance; the first caller's context is
	 * kept and later contexts are ignored.
	 */
	public synchronized static RequestSender getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new RetailerRequestHandler(context);
		}
		return instance;
	}

	@Override
	public Response sendRequest(Context context, JSONObject requestJson)
	{
		
		Response response = null;
		try
		{
			// The request is logged only after execute returns; a throwing request is recorded in
			// the catch instead.
			response = requestClient.execute(requestJson, context);
			AppLogger.info("Tag", "addRetailer requestJson: "+requestJson);
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Checking addRetailer");
			
			response = new Response();
			// The message comes from the call's context, while file logging uses the context
			// stored at creation.
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}

	@Override
	public Response sendRequestAsync(Context context, JSONObject requestJson)
	{
		Response response = null;
		try
		{
			response = requestClient.execute(requestJson, context);
			AppLogger.info("Tag", "fetchretailer requestJson: "+requestJson);
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(this.context, e, "Checking fetchretailer");
			
			response = new Response();
			response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
			response.setStatus("FAILURE");
		}
		return response;
	}
}
