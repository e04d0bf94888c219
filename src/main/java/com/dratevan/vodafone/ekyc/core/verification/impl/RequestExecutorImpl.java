/*
 * Turns verification form values into requests with the transaction3 builders, sends each one
 * through the RequestSender it was given, and returns the sender's Response. A shared instance is
 * available through getInstance, though the constructor is also public. transform passes straight
 * through to the StringTransformer.
 */
package com.dratevan.vodafone.ekyc.core.verification.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction3.AddTransactionRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction3.MsisdnDetailsRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.transaction3.RetailerVerificationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.verification.api.KycFormDataSetter;
import com.dratevan.vodafone.ekyc.core.verification.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.verification.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.verification.api.StringTransformer;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class RequestExecutorImpl implements RequestExecutor {

    private static final String tag = RequestExecutorImpl.class.getSimpleName();
    private RequestSender sender;
    private StringTransformer transformer;
    private static RequestExecutor instance;

    public RequestExecutorImpl(RequestSender sender, StringTransformer transformer) {
        this.sender = sender;
        this.transformer = transformer;
    }

    /**
     * Only the first call's sender and transformer are kept; later calls return the same instance
     * and ignore their arguments.
     */
    public static synchronized RequestExecutor getInstance(RequestSender requestSender, StringTransformer transformer) {
        if (instance == null) {
            instance = new RequestExecutorImpl(requestSender,transformer);
        }
        return instance;
    }

    /**
     * The sixth parameter is named retailerCode in the interface and requestId here; it reaches
     * the builder in the same position either way. Each call passes a fresh empty JSONObject as
     * the builder's last argument.
     */
    @Override
    public Response verifyRetailer(
            Context context, JSONObject metaInfo, JSONObject subscriberProfileRequest, String verifierCode, String verifierName,
            String requestId, String mobileNumber, String circleCode, String circleId
    ) {
        JSONObject request = new RetailerVerificationRequestBuilder(
                context, metaInfo, subscriberProfileRequest, verifierCode, verifierName, requestId, mobileNumber, circleCode, circleId, new JSONObject()
        ).build();
        return sender.sendRetailerVerification(request, context);
    }

    @Override
    public Response fetchMsisdnDetails(
            Context context, String requestId, String mobileNumber, JSONObject metaInfo, JSONObject subscriberProfileRequest, String circleCode, String circleId, String agentCode, String agentName) {
        JSONObject request = new MsisdnDetailsRequestBuilder(context, requestId, mobileNumber, metaInfo, subscriberProfileRequest, circleCode, circleId, agentCode, agentName, new JSONObject()).build();
        return sender.sendMsisdnDetails(request, context);
    }

    @Override
    public Response addTransaction(Context context, KycFormDataSetter requestFormData,String type,String sourceTransactionId) {
        try {
            JSONObject transactionData = new JSONObject();
            // The transaction id is only sent when one is given
            if (!(sourceTransactionId.equalsIgnoreCase(""))  && !sourceTransactionId.isEmpty() && sourceTransactionId.length() != 0) {
                transactionData.put("transactionId", sourceTransactionId);
            } else {
                transactionData = new JSONObject();
            }
            JSONObject request = new AddTransactionRequestBuilder(requestFormData.getRequest(), transactionData, type).build();
            return sender.sendAddTransaction(request, context);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
        return null;
    }

    @Override
    public String transform(String month) {
        return this.transformer.transform(month);
    }

}
