package com.dratevan.vodafone.ekyc.core.wallet.impl;

import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.wallet.api.SessionHolder;
import com.dratevan.vodafone.ekyc.core.wallet.api.TokenProvider;

import org.json.me.JSONObject;

/**
 * The wallet agent's session: the number of the ETOP user who loads or withdraws money, which
 * the wallet requests send as agentMSISDN. The session is its own token provider.
 */
public class AgentSession implements SessionHolder, TokenProvider {

	private JSONObject jsonData;

	public AgentSession(String agentMsisdn) {
		clearRequest();
		JsonUtils.putValue(jsonData, "msisdn", agentMsisdn == null ? "" : agentMsisdn);
	}

	@Override
	public TokenProvider getTokenProvider() {
		return this;
	}

	@Override
	public String getToken() {
		return (String) JsonUtils.getValue(jsonData, "msisdn");
	}

	@Override
	public void setRequest(JSONObject jsonObj) {
		jsonData = jsonObj;
	}

	@Override
	public void clearRequest() {
		jsonData = new JSONObject();
	}

	@Override
	public JSONObject getRequest() {
		return jsonData;
	}
}
