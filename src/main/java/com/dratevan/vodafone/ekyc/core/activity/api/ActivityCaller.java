package com.dratevan.vodafone.ekyc.core.activity.api;

import android.app.Activity;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Interface to support calling services in an Activity context
 */

public interface ActivityCaller {

    /**
     * Implementations need an Activity, not a plain Context, to be called.
     */
    public Response execute(Activity context, JSONObject requestObject);

}
