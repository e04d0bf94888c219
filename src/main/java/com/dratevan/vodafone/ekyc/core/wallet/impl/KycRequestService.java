/*
 * Wraps three wallet calls. Each method nests metaInfo and the caller's service data under a
 * service-specific key in a new data object. It passes that object, with a fresh header object, to
 * a request builder and sends the built JSON through the injected KycSender. A single instance is
 * created lazily and shared. Each method turns any exception into an analytics log, logger output
 * and a default Response, so failures in building or sending do not propagate.
 */
package com.dratevan.vodafone.ekyc.core.wallet.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.wallet.api.KycSender;
import com.dratevan.vodafone.ekyc.core.wallet.api.RequestSender;
import com.dratevan.vodafone.ekyc.core.wallet.api.SessionMarker;
import com.dratevan.vodafone.ekyc.core.request.builder.wallet.EkycCustomerDetailsRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.wallet.LoadOrWithdrawMoneyRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.wallet.RefundOnSimRejectionRequest;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class KycRequestService implements RequestSender {

    private KycSender sender;

    private SessionMarker marker;

    public KycRequestService(KycSender sender, SessionMarker marker) {
        this.sender = sender;
        this.marker = marker;
    }

    private static RequestSender instance;

    /**
     * The first call fixes the sender and marker, and the arguments of later calls are ignored.
     */
    public static synchronized RequestSender getInstance(KycSender sender, SessionMarker marker) {

        if (instance == null) {
            instance = new KycRequestService(sender, marker);
        }
        return instance;
    }

    @Override
    public Response fetchKycDetails(final Context application, final JSONObject metaInfo, final JSONObject serviceData) {
        Response response = null;
        try {

            JSONObject headers = new JSONObject();

            JSONObject dataJson = new JSONObject();

            // The service data sits under a key named after the backend service, giving
            // {"metaInfo": …, "SRVfetcheKYCDetailsCustomer": …}. This data object and the empty
            // headers then go to the builder.
            dataJson.put("metaInfo", metaInfo);
            dataJson.put("SRVfetcheKYCDetailsCustomer", serviceData);
            AppLogger.debug("fetch kyc req is ", "prepared for SRVfetcheKYCDetailsCustomer");

            response = sender.fetchCustomer(new EkycCustomerDetailsRequest(dataJson, headers).build(), application);

            // If fetchCustomer returns null, this toString throws NullPointerException, which the
            // catch below turns into a default Response.
            AppLogger.debug("response is ", response.toString());

        } catch (Exception e) {
            AnalyticsTracker.getInstance(application).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public Response loadOrWithdrawMoney(final Context application, final JSONObject metaInfo, final JSONObject serviceData) {
        Response response = null;
        try {

            JSONObject headers = new JSONObject();

            JSONObject dataJson = new JSONObject();

            dataJson.put("metaInfo", metaInfo);
            // This is the same shape as fetchKycDetails, but under SRVloadOrWithdrawMoney and
            // without logging the response.
            dataJson.put("SRVloadOrWithdrawMoney", serviceData);

            response = sender.loadOrWithdraw(new LoadOrWithdrawMoneyRequest(dataJson, headers).build(), application);

        } catch (Exception e) {
            AnalyticsTracker.getInstance(application).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }

    @Override
    public Response refundOnSimRejection(final Context application, final JSONObject metaInfo, final JSONObject serviceData,
            final String aadharNumber, final String customerMsisdn) {
        Response response = null;
        try {

            JSONObject headers = new JSONObject();

            JSONObject dataJson = new JSONObject();

            // These puts write into the caller's own serviceData object, so it still holds
            // aadharNumber and customerMSISDN after the call. A null serviceData throws here and
            // ends in the default Response.
            serviceData.put("aadharNumber", aadharNumber);
            serviceData.put("customerMSISDN", customerMsisdn);

            dataJson.put("metaInfo", metaInfo);
            dataJson.put("SRVrefundOnSimRejection", serviceData);
            AppLogger.debug("data json is ", "prepared for SRVrefundOnSimRejection");

            response = sender.refundSimRejection(new RefundOnSimRejectionRequest(dataJson, headers).build(), application);

        } catch (Exception e) {
            AnalyticsTracker.getInstance(application).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
            response = new Response();
        }
        return response;
    }
}
