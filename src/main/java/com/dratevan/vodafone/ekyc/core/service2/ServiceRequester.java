package com.dratevan.vodafone.ekyc.core.service2;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * User-profile facade: the entity names the server call (addUpdatePhoto, fetchAgentPhoto) and the
 * JSON is its data part.
 */
public interface ServiceRequester {

    Response dispatchRequest(Context context, String entity, JSONObject data);

    Response dispatchRequestAsync(Context context, String entity, JSONObject data);
}
