/*
 * Builds postpaid lookup requests from the caller's JSON and sends them through the injected
 * ActivityCaller, returning its Response. Each request method pairs one request builder with
 * executor.execute. Any exception from building or sending is logged and gives a null Response
 * instead of being thrown. getInstance keeps one shared instance, and only the arguments of its
 * first call are used.
 */
package com.dratevan.vodafone.ekyc.core.activity.impl;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.activity.api.ActivityCaller;
import com.dratevan.vodafone.ekyc.core.activity.api.ActivityMarker;
import com.dratevan.vodafone.ekyc.core.activity.api.DualActivityCaller;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice.NonEkycOutstationLookupRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.postpaidservice.TitleRequestBuilder;

import org.json.me.JSONObject;

public class ActivityRequestFacade implements DualActivityCaller {

    private static final String TAG = ActivityRequestFacade.class.getSimpleName();

    /**
     * Set once by getInstance and never reset. The public constructor can still create separate
     * instances that do not share it.
     */
    private static DualActivityCaller instance;

    private ActivityCaller executor;

    // Not used by this facade
    private ActivityMarker handler;

    public ActivityRequestFacade(ActivityCaller executor, ActivityMarker handler) {
        this.executor = executor;
        this.handler = handler;
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. On later
     * calls the executor and handler passed in are ignored.
     */
    public static synchronized DualActivityCaller getInstance(ActivityCaller executor, ActivityMarker handler) {
        if (instance == null) {
            instance = new ActivityRequestFacade(executor, handler);
        }
        return instance;
    }

    @Override
    public Response fetchTitleList(Activity activity, JSONObject inputJsonObject) {
        // Stays null if the builder or the executor throws, so callers must check for null.
        Response response = null;
        try {
            JSONObject jsonObject = new TitleRequestBuilder(activity, inputJsonObject).build();
            response = executor.execute(activity, jsonObject);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response checkOutstation(Activity activity, JSONObject inputJsonObject) {
        Response response = null;
        try {
            // Sends through executor.execute, the same call fetchTitleList uses, so the two paths differ
            // only in how the request JSON is built.
            JSONObject jsonObject = new NonEkycOutstationLookupRequestBuilder(activity, inputJsonObject).build();
            response = executor.execute(activity, jsonObject);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

}
