/*
 * Sends a request body to a configured URL through a pluggable client, reusing one RequestData
 * object for every call. setClient, setUrl and setParams must all be called before send, which
 * writes the body into that shared object and may add a header before the client request.
 */
package com.dratevan.synccore.sync.network;

import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;

public class NetworkRequest  implements RequestSender {
	private String url;
	private Communicable client;
	private RequestData params;
	private String parameterName = "";
	

	@Override
	public Response send(String body,String parameterValue) {
		params.setBody(body);
		if(!parameterName .equalsIgnoreCase("")&&(parameterValue!=null))
		{
			params.putHeader(parameterName, parameterValue);
		}
		
		return client.request(url, params);

	}
	@Override
	public void setClient(Communicable client) {
		this.client = client;
	}
	@Override
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public void setParams(RequestData params) {
		this.params=params;
	}
	@Override
	public String getUrl() {
		return url;
	}
	
}
