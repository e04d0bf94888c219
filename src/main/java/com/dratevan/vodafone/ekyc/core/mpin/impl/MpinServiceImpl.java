/*
 * Changes an MPIN by building a nested JSON request and sending it through a MpinRequestExecutor
 * obtained once through getInstance. The request carries consumer meta info, with the circle read
 * from secure preferences, and a change block holding the MSISDN, the old, new and confirm MPINs,
 * and a generated reference number. A parameter object and an empty header object go to
 * MpinChangeRequestBuilder, and its result goes to the executor. Any exception is logged and turns
 * into a fresh empty Response.
 */
package com.dratevan.vodafone.ekyc.core.mpin.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.mpin.api.MpinRequestExecutor;
import com.dratevan.vodafone.ekyc.core.mpin.api.MpinService;
import com.dratevan.vodafone.ekyc.core.request.builder.mpin.MpinChangeRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class MpinServiceImpl implements MpinService {

    private static final String TAG = MpinServiceImpl.class.getSimpleName();
    private MpinRequestExecutor executor;
    /**
     * Shared instance. Only the executor from the first getInstance call is used, and the private
     * constructor makes this the only way to get one.
     */
    private static MpinService instance;

    private MpinServiceImpl(MpinRequestExecutor executor) {
        this.executor = executor;
    }

    public static synchronized MpinService getInstance(MpinRequestExecutor executor) {
        if (instance == null) {
            instance = new MpinServiceImpl(executor);
        }
        return instance;
    }

    @Override
    public Response changeMpin(Context context, String primaryMsisdn, String oldMpin, String newMpin, String confirmMpin) {
        // Stays null only if the executor itself returns null.
        Response response = null;
        try {
            // Reference number: digits 6-10 of the MSISDN followed by the current time, cut to 10 characters
            String baseid = primaryMsisdn.substring(5, 10) + Long.toString(System.currentTimeMillis());
            // For example, MSISDN "919876543210" gives "65432", and a time of 1234567890123 gives
            // "654321234567890123", cut to "6543212345". An MSISDN shorter than 10 characters
            // makes substring throw, and the catch below handles it.
            String baseid1 = baseid.substring(0, Math.min(baseid.length(), 10));

            JSONObject jsonHeader = new JSONObject();
            JSONObject jsonParam = new JSONObject();
            JSONObject jsonMeta = new JSONObject();

            JSONObject jsonConsumerReq = new JSONObject();
            JSONObject jsonSRVchangeMPIN = new JSONObject();

            jsonConsumerReq.put("channelName", "");
            jsonConsumerReq.put("serviceName", "");
            jsonConsumerReq.put("segment", "");
            jsonConsumerReq.put("key", "");
            // The circle comes from the value stored under the "circleCode" secure preference key.
            jsonConsumerReq.put("circleId", SecurePreferenceHelper.getSecureString(context, "circleCode"));
            jsonMeta.put("consumerReqInfo", jsonConsumerReq);

            jsonSRVchangeMPIN.put("type", "");
            jsonSRVchangeMPIN.put("date", "");
            jsonSRVchangeMPIN.put("extnWCode", "");


            jsonSRVchangeMPIN.put("msisdn", primaryMsisdn);
            jsonSRVchangeMPIN.put("pin", oldMpin);
            jsonSRVchangeMPIN.put("newPin", newMpin);
            jsonSRVchangeMPIN.put("confirmPin", confirmMpin);
            jsonSRVchangeMPIN.put("loginId", "");
            jsonSRVchangeMPIN.put("password", "");
            jsonSRVchangeMPIN.put("language1", "0");
            jsonSRVchangeMPIN.put("extRefNumber", baseid1);


            // Resulting shape: {MetaInfo: {consumerReqInfo: {...}}, SRVchangeMPINReq: {...}}, with
            // jsonHeader left empty.
            jsonParam.put("MetaInfo", jsonMeta);
            jsonParam.put("SRVchangeMPINReq", jsonSRVchangeMPIN);


            response = executor.execute(new MpinChangeRequestBuilder(jsonParam, jsonHeader).build(), context);


        } catch (Exception exception) {
            AnalyticsTracker.getInstance(context).logException(exception);
            AppLogger.errorWithThrowable(exception);
            AppLogger.errorWithThrowable(exception);
            response = new Response();
        }
        return response;
    }
}
