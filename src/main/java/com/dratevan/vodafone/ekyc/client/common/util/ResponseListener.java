/*
 * Callback that receives a network Response paired with its request id string.
 */
package com.dratevan.vodafone.ekyc.client.common.util;

import com.dratevan.network.communication.Response;

public interface ResponseListener
{
	public void onResponse(String requestId, Response response);
}
