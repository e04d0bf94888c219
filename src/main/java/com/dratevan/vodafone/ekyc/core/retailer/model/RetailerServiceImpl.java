/*
 * Runs three retailer operations by building requests with RedTogether request builders and
 * sending them through a shared RetailerRequestExecutor. getInstance keeps one instance tied to
 * the first executor passed in. Info uses execute, the list uses executeGet and the update uses
 * executePost. Info and update catch any exception, log it and return an empty Response. The list
 * call has no such guard.
 */
package com.dratevan.vodafone.ekyc.core.retailer.model;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.retailer.api.RetailerRequestExecutor;
import com.dratevan.vodafone.ekyc.core.retailer.api.RetailerService;
import com.dratevan.vodafone.ekyc.core.request.builder.redtogether.RedTogetherActivationRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.redtogether.RedTogetherTariffPlanRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.redtogether.ValidateRedTogetherRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class RetailerServiceImpl implements RetailerService {

    private static final String TAG = RetailerServiceImpl.class.getSimpleName();
    /**
     * Lazily created shared instance. The constructor is public, so other instances can also
     * exist.
     */
    private static RetailerService instance;
    private RetailerRequestExecutor executor;

    public RetailerServiceImpl(RetailerRequestExecutor executor) {
        this.executor = executor;
    }

    /**
     * Synchronized, so one instance is created even under concurrent first calls. Executors passed
     * after the first call are ignored.
     */
    public static synchronized RetailerService getInstance(RetailerRequestExecutor executor) {
        if (instance == null) {
            instance = new RetailerServiceImpl(executor);
        }
        return instance;
    }


    @Override
    public Response retrieveRetailerInfo(Context context, JSONObject requestObject, JSONObject sessionObject) {
        Response response = null;
        try {
            // ValidateRedTogetherRequestBuilder combines the request and session objects, and
            // execute sends the result.
            response = executor.execute(new ValidateRedTogetherRequestBuilder(context, requestObject, sessionObject).build(), context);
        } catch (Exception exception) {
            AnalyticsTracker.getInstance(context).logException(exception);
            AppLogger.errorWithThrowable(exception);
            AppLogger.errorWithThrowable(exception);
            response = new Response();
        }
        return response;
    }

    @Override
    public Response retrieveRetailerList(Context context, JSONObject sessionObject) {
        // There is no try/catch here, so exceptions from the builder or from executeGet reach the
        // caller.
        return executor.executeGet(new RedTogetherTariffPlanRequestBuilder(context, sessionObject).build(), context);
    }

    @Override
    public Response updateRetailerInfo(Context context, JSONObject requestObject, JSONObject sessionObject) {
        Response response = null;
        try {
            // RedTogetherActivationRequestBuilder combines request and session data, which goes
            // out through executePost. Failures take the same logging and empty-Response path as
            // retrieveRetailerInfo.
            response = executor.executePost(new RedTogetherActivationRequestBuilder(context, requestObject, sessionObject).build(), context);
        } catch (Exception exception) {
            AnalyticsTracker.getInstance(context).logException(exception);
            AppLogger.errorWithThrowable(exception);
            AppLogger.errorWithThrowable(exception);
            response = new Response();
        }
        return response;
    }

}
