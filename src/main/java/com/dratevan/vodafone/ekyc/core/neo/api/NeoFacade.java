/*
 * Contract for the Neo work-order calls. The three request methods each take a Context, an input
 * JSON and a message-list JSON and return a Response. The other four keep results and messages
 * between calls.
 */
package com.dratevan.vodafone.ekyc.core.neo.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

import java.util.ArrayList;

public interface NeoFacade {

    public Response fetchOrderDetails(Context context, JSONObject inputJsonObject, JSONObject messageList);

    public Response updateNeoStatus(Context context, JSONObject inputJsonObject, JSONObject messageList);

    public void storeResult(JSONObject jsonObject);

    public ArrayList getResults();

    public void storeMessage(String message);

    public void clearResults();

    public Response submitNeoChange(Context context, JSONObject inputJsonObject , JSONObject messageList);
}
