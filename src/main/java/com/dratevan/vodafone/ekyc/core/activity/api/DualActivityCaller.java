package com.dratevan.vodafone.ekyc.core.activity.api;

import android.app.Activity;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Interface to support calling services in an Activity context
 */

public interface DualActivityCaller {

    public Response execute(Activity context, JSONObject requestObject);
    /**
     * A second entry point that takes the same arguments as execute.
     */
    public Response executeSecondary(Activity context, JSONObject requestObject);

}
