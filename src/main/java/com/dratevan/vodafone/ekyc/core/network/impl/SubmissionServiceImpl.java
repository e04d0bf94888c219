/*
 * Builds and sends two kinds of survey-related JSON requests through one shared JsonRequestSender.
 * A final-comment payload comes from FinalCommentRequest and a survey-details payload from
 * SurveyDetailsRequest. Each method builds the request JSON, hands it to the sender, and returns
 * the sender's Response. A single instance is created lazily and reused.
 */
package com.dratevan.vodafone.ekyc.core.network.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.network.sender.JsonRequestSender;
import com.dratevan.vodafone.ekyc.core.network.sender.SubscriberRequestSender;
import com.dratevan.vodafone.ekyc.core.request.builder.survey.FinalCommentRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.survey.SurveyDetailsRequest;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;
import org.json.me.JSONArray;

public class SubmissionServiceImpl implements SubscriberRequestSender {

    private static final String TAG = SubmissionServiceImpl.class.getSimpleName();

    private SubmissionServiceImpl(JsonRequestSender sender) {
        this.jsonSender = sender;
    }

    private JsonRequestSender jsonSender;

    private static SubscriberRequestSender instance;

    /**
     * The method is synchronized so only one instance is created. After the first call, the
     * argument is ignored, so the sender passed first stays in use for every later call.
     */
    public static synchronized SubscriberRequestSender getInstance(JsonRequestSender jsonSender) {

        if (null == instance) {
            instance = new SubmissionServiceImpl(jsonSender);
        }
        return instance;
    }

    @Override
    public Response sendJsonArrayRequest(Context context, JSONArray jsonArray) {
        Response response = null;
        try {

            JSONObject dataJson = new JSONObject();
            JSONObject headersJson = new JSONObject();

            // The same array goes into the request three times: into the builder, as a "data"
            // header, and finally as the "data" key of the built request. That last put replaces
            // any "data" value the builder produced.
            FinalCommentRequest requestBuilder = new FinalCommentRequest(context, headersJson, dataJson, jsonArray);
            requestBuilder.putHeader("data", jsonArray);
            JSONObject requestJson = requestBuilder.build();
            requestJson.put("data", jsonArray);

            response = jsonSender.sendJsonRequest(context, requestJson);

        } catch (Exception e) {
            // Any exception from building or sending is sent to analytics and the logger, and a
            // default Response is returned instead of propagating.
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public Response sendSubscriberRequest(Context context, String channel, String customerId, String requestType, String surveyDetails) {
        Response response = null;
        try {
            JSONObject headersJson = new JSONObject();

            // This request comes entirely from the builder, using the ids, request type, survey
            // string and a fresh empty header object.
            JSONObject requestJson = new SurveyDetailsRequest(context, customerId, channel, requestType, headersJson, surveyDetails).build();

            response = jsonSender.sendJsonRequest(context, requestJson);

        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }
}
