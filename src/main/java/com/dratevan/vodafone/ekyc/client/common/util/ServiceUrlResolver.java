/*
 * Resolves per-request service URLs and a session-based service code from a KycService fetched
 * through the ServiceLocator and cached in keyStore. getServiceUrl reads a URL out of a JSON
 * config string. Both methods log and swallow errors, falling back to null or "0".
 */
package com.dratevan.vodafone.ekyc.client.common.util;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.database.DatabaseAccess;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;

import org.json.JSONObject;

public class ServiceUrlResolver
{
	private KycService							keyStore;

	private DatabaseAccess						deviceInfo;

	Context										context;

	public ServiceUrlResolver(Context context)
	{
		this.context = context;
		this.deviceInfo = deviceInfo;
	}

	public String getServiceUrl(String requestName)
	{
		if (keyStore == null)
		{
			keyStore = (KycService) ServiceLocator.getInstance(this.context).getService("SER_ACTIVATION_FACDE");
		}

		keyStore = (KycService) ServiceLocator.getInstance(this.context).getService("SER_ACTIVATION_FACDE");

		String serviceUrl = null;

		try
		{
			// The URL keys config is a JSON object mapping request names to URLs
			String urlKeysJson = keyStore.getConfig("NDC3URLKEYS");
			// Only text wrapped in braces is parsed; a null config throws here and ends in the
			// catch, which also gives null.
			if (urlKeysJson.startsWith("{") && urlKeysJson.endsWith("}"))
			{
				JSONObject object = new JSONObject(urlKeysJson);

				if (object.has(requestName))
				{
					serviceUrl = object.getString(requestName);

					// Whitespace-only values such as "  " are treated like a missing key.
					if ((serviceUrl.equalsIgnoreCase("")) || (serviceUrl.trim().length() == 0))
						serviceUrl = null;
				}
			}
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			serviceUrl = null;
		}

		return serviceUrl;
	}

	public String getServiceCode()
	{

		if (keyStore == null)
		{
			keyStore = (KycService) ServiceLocator.getInstance(this.context).getService("SER_ACTIVATION_FACDE");
		}

		String serviceCode;

		try
		{
			serviceCode = keyStore.getSessionId();
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			// Any failure reading the session id yields "0" rather than null.
			serviceCode = "0";
		}

		return serviceCode;
	}
}
