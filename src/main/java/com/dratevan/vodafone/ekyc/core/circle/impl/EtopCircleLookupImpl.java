/*
 * Turns an ETOP number and a circle code into a promotional-scheme request and sends it through a
 * JsonRequestExecutor. getInstance keeps one shared instance, so the executor and store passed on
 * the first call serve every later lookup. fetchPromotionalSchemes puts both values into a JSON
 * object, wraps it with PromotionalSchemeRequestBuilder, and returns the executor's Response.
 */
package com.dratevan.vodafone.ekyc.core.circle.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.circle.EtopCircleLookup;
import com.dratevan.vodafone.ekyc.core.circle.EtopCircleMarker;
import com.dratevan.vodafone.ekyc.core.circle.JsonRequestExecutor;
import com.dratevan.vodafone.ekyc.core.request.builder.promotion.PromotionalSchemeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Builds the promotional scheme request for an ETOP number and circle and runs it through the
 * JsonRequestExecutor.
 */
public class EtopCircleLookupImpl implements EtopCircleLookup {

    private static final String tag = EtopCircleLookupImpl.class.getSimpleName();
    private JsonRequestExecutor executor;
    private EtopCircleMarker store;
    private static EtopCircleLookup instance;

    private EtopCircleLookupImpl(JsonRequestExecutor executor, EtopCircleMarker store) {
        this.executor = executor;
        this.store = store;
    }

    /**
     * The first call fixes the executor and store; later calls return that instance and ignore
     * their arguments.
     */
    public static synchronized EtopCircleLookup getInstance(JsonRequestExecutor executor, EtopCircleMarker store) {
        // A synchronized method with a null check means that only one instance is ever created,
        // even when the first calls come from several threads.
        if (instance == null) {
            instance = new EtopCircleLookupImpl(executor, store);
        }
        return instance;
    }

    @Override
    public Response fetchPromotionalSchemes(String etopNo, String circleCode, Context context) {
        JSONObject schemeDetails = new JSONObject();
        // If a put throws, the error is logged and reported to analytics, and the request is still
        // built and sent with whatever keys were set before the failure.
        try {
            schemeDetails.put("etopNo", etopNo);
            schemeDetails.put("circleCode", circleCode);
        } catch (JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
        }
        JSONObject request = new PromotionalSchemeRequestBuilder(schemeDetails).build();
        // The Response goes back unchanged, and its status is not checked here.
        return executor.executeRequest(request, context);
    }
}
