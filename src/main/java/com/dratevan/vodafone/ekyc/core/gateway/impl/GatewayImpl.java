/*
 * Implements Gateway by turning each caller's JSONObject into a builder-specific request and
 * forwarding it to a ServiceClient, while session ids come straight from a SessionProvider. One
 * instance is shared: getInstance creates it on the first call and keeps the client and provider
 * given then. Each send method builds with a fresh empty custom object, passes the result to the
 * client method of the same name, and on any exception logs it and returns a new Response.
 */
package com.dratevan.vodafone.ekyc.core.gateway.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.gateway.Gateway;
import com.dratevan.vodafone.ekyc.core.gateway.ServiceClient;
import com.dratevan.vodafone.ekyc.core.gateway.SessionProvider;
import com.dratevan.vodafone.ekyc.core.request.builder.feedback.RetailerFeedbackRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.feedback.FeedbackSummaryRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.feedback.FeedbackRatingRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class GatewayImpl implements Gateway {
    private static final String TAG = GatewayImpl.class.getSimpleName();

    /**
     * Set once by getInstance; later calls return it and ignore their arguments, even a different
     * client or provider.
     */
    private static Gateway instance;

    private ServiceClient client;
    private SessionProvider sessionProvider;

    private GatewayImpl(final ServiceClient client, final SessionProvider sessionProvider) {
        this.client = client;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized Gateway getInstance(final ServiceClient client,
                                                   final SessionProvider sessionProvider) {
        if (instance == null) {
            instance = new GatewayImpl(client, sessionProvider);
        }
        return instance;
    }


    /**
     * Builder choice does not follow the method names: sendRequest uses
     * RetailerFeedbackRequestBuilder, sendSearch uses FeedbackSummaryRequestBuilder and sendUpdate
     * uses FeedbackRatingRequestBuilder.
     */
    @Override
    public Response sendRequest(final Context context, final JSONObject inputParams) {
        Response response;
        try {
            // A new object per call, so nothing a builder puts in it carries over between
            // requests.
            final JSONObject customInputParams = new JSONObject();
            final JSONObject encryptedInputParams = new RetailerFeedbackRequestBuilder(inputParams, customInputParams).build();
            response = client.sendRequest(context, encryptedInputParams);
        } catch (final Exception e) {
            // Any Exception from builder or client ends here; the caller gets a
            // default-constructed Response instead of an exception.
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
            response = new Response();
        }

        return response;
    }

    @Override
    public Response sendSearch(final Context context, final JSONObject inputParams) {
        Response response;
        try {
            final JSONObject customInputParams = new JSONObject();
            final JSONObject encryptedInputParams = new FeedbackSummaryRequestBuilder(inputParams, customInputParams).build();
            response = client.sendSearch(context, encryptedInputParams);
        } catch (final Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    /**
     * Delegates on every call with no caching, so the id always reflects the provider's current
     * answer.
     */
    @Override
    public String getSessionId(final Context context) {
        final String sessionId = sessionProvider.getSessionId(context);
        return sessionId;
    }

    @Override
    public Response sendUpdate(final Context context, final JSONObject inputParams) {
        Response response;
        try {
            final JSONObject customInputParams = new JSONObject();
            final JSONObject encryptedInputParams = new FeedbackRatingRequestBuilder(inputParams, customInputParams).build();
            response = client.sendUpdate(context, encryptedInputParams);
        } catch (final Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }
}
