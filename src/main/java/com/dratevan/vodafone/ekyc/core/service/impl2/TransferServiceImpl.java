/*
 * Builds a GST reports fetch request and hands it to a ServiceCallback for sending. The request
 * combines the retailer and circle codes stored in secure preferences with the caller's
 * registration number, date and page. One instance is shared across the process through
 * getInstance.
 */
package com.dratevan.vodafone.ekyc.core.service.impl2;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.builder.report.FetchGstReportsRequestBuilder;
import com.dratevan.vodafone.ekyc.core.service.callback.CallbackMarker;
import com.dratevan.vodafone.ekyc.core.service.callback.LoginCallback;
import com.dratevan.vodafone.ekyc.core.service.callback.ServiceCallback;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class TransferServiceImpl implements LoginCallback {

    private static final String tag = TransferServiceImpl.class.getSimpleName();
    private CallbackMarker transformer;
    private ServiceCallback sender;
    private static LoginCallback instance;


    private TransferServiceImpl(ServiceCallback callback, CallbackMarker transformer) {
        this.sender = callback;
        this.transformer = transformer;
    }

    /**
     * Synchronized so two threads cannot each create an instance. The callback and marker given on
     * the first call stay for the life of the process; later arguments are ignored.
     */
    public static synchronized LoginCallback getInstance(ServiceCallback callback, CallbackMarker marker) {
        if (instance == null) {
            instance = new TransferServiceImpl(callback, marker);
        }
        return instance;
    }

    @Override
    public Response executeLogin(Context context, String regNo, String subDate, String pageNo, String gstType) {

        JSONObject gstReportsDetails = new JSONObject();
        // Both codes come from secure preferences, so the request carries whatever retailer and
        // circle were last saved there.
        String retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
        String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
        try {
            gstReportsDetails.put("retailerCode", retailerCode);
            gstReportsDetails.put("circleCode", circleCode);
            gstReportsDetails.put("regNo", regNo);
            gstReportsDetails.put("subdate", subDate);
            gstReportsDetails.put("pageNo", pageNo);
        } catch (JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }


        // gstType goes to the builder as an argument rather than into the JSON details.
        JSONObject request = new FetchGstReportsRequestBuilder(context,  gstReportsDetails, gstType).build();
        return sender.execute(request, context);
    }
}
