package com.dratevan.vodafone.ekyc.core.activity.api;

import android.app.Activity;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Interface to support calling services in an Activity context
 */

public interface DualActivityCaller {

    /**
     * Fetches the titles for a circle and gender code.
     */
    public Response fetchTitleList(Activity context, JSONObject requestObject);
    /**
     * Asks whether the subscriber's address makes the activation an outstation one. Takes the same
     * arguments as fetchTitleList.
     */
    public Response checkOutstation(Activity context, JSONObject requestObject);

}
