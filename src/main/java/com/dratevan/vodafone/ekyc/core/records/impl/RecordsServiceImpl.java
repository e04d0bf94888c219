/*
 * Turns report queries into request objects and sends them through one RecordsClient. Each fetch
 * method reads stored values with SecurePreferenceHelper under retailerCode, retailerEtopNo or
 * circleCode (fetchEtopRecords reads none and takes every value from its caller), puts them with
 * the caller's arguments into a new JSONObject, passes that object and one extra string to a
 * report-specific request builder, and hands the built object to one client send method. A single
 * instance is created by the first getInstance call and keeps the client given then. Only the JSON
 * puts are guarded; builder and client exceptions reach the caller.
 */
package com.dratevan.vodafone.ekyc.core.records.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.records.RecordsClient;
import com.dratevan.vodafone.ekyc.core.records.RecordsMarker;
import com.dratevan.vodafone.ekyc.core.records.RecordsService;
import com.dratevan.vodafone.ekyc.core.request.builder.report.ActivationReportRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.report.MnpActivationReportRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.report.CustomerReportRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.report.PayoutReportRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.report.RedTogetherActivationReportRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.report.MouReportRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.report.SimexActivationReportRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class RecordsServiceImpl implements RecordsService {

    private static final String TAG = RecordsServiceImpl.class.getSimpleName();

    /**
     * Set once and never replaced; later getInstance calls ignore their arguments.
     */
    private static RecordsService instance;

    private RecordsClient client;
    private RecordsMarker sessionProvider;

    private RecordsServiceImpl(final RecordsClient client, final RecordsMarker sessionProvider) {
        this.client = client;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Synchronized so that concurrent first calls cannot each build an instance.
     */
    public static synchronized RecordsService getInstance(final RecordsClient client,
                                                          final RecordsMarker sessionProvider) {
        if (instance == null) {
            instance = new RecordsServiceImpl(client, sessionProvider);
        }
        return instance;
    }

    /**
     * Queries one mobile number on one date with ActivationReportRequestBuilder and sends through
     * sendEntityRecords.
     */
    @Override
    public Response fetchMobileRecords(final Context context, final String identifier, final String Date, final String Records, final String PageNo) {

        final JSONObject requestParams = new JSONObject();

        // Read on every call, so a newly stored retailerCode or circleCode applies to the next
        // request; the retailerCode value is put under the key entityId.
        final String entityId = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        final String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

        try {

            requestParams.put("entityId", entityId);

            requestParams.put("circleCode", circleCode);
            requestParams.put("mobileNo", identifier);
            requestParams.put("searchDate", Date);
            // The pageNo key carries the Records argument while PageNo goes to the builder:
            // fetchMobileRecords(ctx, "98", "d", "1", "10") puts pageNo "1" and passes "10" as the
            // builder's third argument.
            requestParams.put("pageNo", Records);


        } catch (final JSONException e) {
            // A failed put is only logged; control falls through and the builder gets whatever
            // keys were added before the failure.
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }


        // The client sends the builder's output, not requestParams itself.
        final JSONObject encryptedInputParams = new ActivationReportRequestBuilder(context, requestParams, PageNo).build();
        final Response response = client.sendEntityRecords(encryptedInputParams, context);

        return response;
    }


    @Override
    public Response fetchDateRecords(final Context context, final String identifier, final String Date, final String Records, final String PageNo) {

        // A fresh object per call, so no keys carry over from an earlier query.
        final JSONObject requestParams = new JSONObject();

        final String entityId = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        final String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

        try {

            requestParams.put("entityId", entityId);

            requestParams.put("circleCode", circleCode);
            requestParams.put("mobileNo", identifier);
            requestParams.put("searchDate", Date);
            // Records and PageNo split the same way as in fetchMobileRecords.
            requestParams.put("pageNo", Records);


        } catch (final JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }

        // Same payload as fetchMobileRecords; MnpActivationReportRequestBuilder is the only difference.
        final JSONObject encryptedInputParams = new MnpActivationReportRequestBuilder(context, requestParams, PageNo).build();
        final Response response = client.sendEntityRecords(encryptedInputParams, context);
        return response;
    }

    /**
     * Identifies the requester by the retailerEtopNo value instead of entityId, builds with
     * MouReportRequestBuilder and sends through sendRetailerRecords, the only method using that
     * client call.
     */
    @Override
    public Response fetchRetailerRecords(final Context context, final String identifier, final String Date, final String Records, final String PageNo) {

        final JSONObject requestParams = new JSONObject();

        final String entityCode = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
        final String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

        try {

            requestParams.put("retailerEtopNo", entityCode);

            requestParams.put("circleCode", circleCode);
            requestParams.put("mobileNo", identifier);
            requestParams.put("searchDate", Date);
            // pageNo again holds Records; PageNo goes to the builder.
            requestParams.put("pageNo", Records);

        } catch (final JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }

        final JSONObject encryptedInputParams = new MouReportRequestBuilder(context, requestParams, PageNo).build();
        final Response response = client.sendRetailerRecords(encryptedInputParams, context);
        return response;
    }

    /**
     * Parameter names here differ from RecordsService and Java binds them by position: the
     * interface's Date, Records, PageNo and endpageNo arrive as startDate, endtDate, Records and
     * PageNo. So fetchDateRangeRecords(ctx, id, "a", "b", "c", "d") puts fromDate "a", toDate "b"
     * and pageNo "c", and passes "d" to SimexActivationReportRequestBuilder.
     */
    @Override
    public Response fetchDateRangeRecords(final Context context, final String identifier, final String startDate, final String endtDate, final String Records, final String PageNo) {

        final JSONObject requestParams = new JSONObject();

        final String entityId = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        final String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

        try {

            requestParams.put("mobileNo", identifier);
            requestParams.put("circleCode", circleCode);
            requestParams.put("entityId", entityId);
            requestParams.put("pageNo", Records);
            requestParams.put("fromDate", startDate);
            requestParams.put("toDate", endtDate);


        } catch (final JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }

        final JSONObject encryptedInputParams = new SimexActivationReportRequestBuilder(context, requestParams, PageNo).build();
        // This is the only method sent through sendDateRecords.
        final Response response = client.sendDateRecords(encryptedInputParams, context);
        return response;
    }


    /**
     * Filters by entityType and mobile number and sends both stored identifiers, this time with
     * the retailerCode value under the key retailerCode rather than entityId. No pageNo key is
     * added; Records goes only to CustomerReportRequestBuilder.
     */
    @Override
    public Response fetchEntityRecords(final Context context, final String entityType, final String identifier, final String Records) {

        final JSONObject requestParams = new JSONObject();

        final String entityId = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        final String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
        final String entityCode = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");

        try {

            requestParams.put("entityType", entityType);
            requestParams.put("mobileNo", identifier);
            requestParams.put("circleCode", circleCode);
            requestParams.put("retailerEtopNo", entityCode);
            requestParams.put("retailerCode", entityId);

        } catch (final JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }

        final JSONObject encryptedInputParams = new CustomerReportRequestBuilder(context, requestParams, Records).build();
        // Sent through sendEntityRecordsByType, not sendEntityRecords.
        final Response response = client.sendEntityRecordsByType(encryptedInputParams, context);
        return response;
    }

    /**
     * Same stored identifiers and entityType as fetchEntityRecords, minus the mobile number; built
     * by PayoutReportRequestBuilder and sent through sendEntityTypeRecords.
     */
    @Override
    public Response fetchEntityTypeRecords(final Context context, final String entityType, final String Records) {

        final JSONObject requestParams = new JSONObject();

        final String entityId = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        final String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
        final String entityCode = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");

        try {
            requestParams.put("entityType", entityType);
            requestParams.put("circleCode", circleCode);
            requestParams.put("retailerEtopNo", entityCode);
            requestParams.put("retailerCode", entityId);


        } catch (final JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }

        // Records reaches the builder only; the payload itself has no pageNo key.
        final JSONObject encryptedInputParams = new PayoutReportRequestBuilder(context, requestParams, Records).build();
        final Response response = client.sendEntityTypeRecords(encryptedInputParams, context);
        return response;
    }

    /**
     * Reads no preferences: circleCode comes from the caller, so the stored circleCode plays no
     * part, and no retailerCode or retailerEtopNo value is added.
     */
    @Override
    public Response fetchEtopRecords(final Context context, final String etopNumber, final String circleCode, final String primaryMobileNo, final String pageNo, final String recordCount) {
        final JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("etopNumber", etopNumber);
            requestParams.put("circleCode", circleCode);
            requestParams.put("primaryMobileNo", primaryMobileNo);
            // Unlike the other methods, pageNo holds the argument of that name, and recordCount is
            // what reaches RedTogetherActivationReportRequestBuilder.
            requestParams.put("pageNo", pageNo);
        } catch (final JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);
        }

        final JSONObject encryptedInputParams = new RedTogetherActivationReportRequestBuilder(context, requestParams, recordCount).build();
        // Sent through sendEtopRecords, the client method used only here.
        final Response response = client.sendEtopRecords(encryptedInputParams, context);
        return response;
    }
}
