/*
 * Storage contract to which NeoRequestFacade passes its four result and message calls unchanged.
 */
package com.dratevan.vodafone.ekyc.core.neo.api;

import org.json.me.JSONObject;

import java.util.ArrayList;

public interface ResultStore {

    public void storeResult(JSONObject jsonObject);

    public void storeMessage(String message);

    public ArrayList getResults();

    public void clearResults();
}
