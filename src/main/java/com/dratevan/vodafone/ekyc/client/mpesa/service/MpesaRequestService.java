/*
 * A singleton KycSender that passes each request JSON to a ServerConnection and returns its
 * Response. All three request methods use the same flow. Any exception from the connection is
 * logged to the analytics tracker, the app log and a file log, then replaced by a "FAILURE"
 * Response carrying a generic retry message. Callers therefore get a Response object rather than
 * an exception.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.service;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.wallet.api.KycSender;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import org.json.me.JSONObject;

public class MpesaRequestService implements KycSender {

    private static final String TAG = MpesaRequestService.class.getSimpleName();
    private static KycSender instance = null;
    private Context context;
    private ServerConnection requestHandler;
    private AnalyticsTracker errorLogger;

    private MpesaRequestService(Context context) {
        this.context = context;
        requestHandler = new ServerConnection(context);
        errorLogger = AnalyticsTracker.getInstance(context);
    }

    /**
     * Synchronized lazy creation. The first caller's context is kept for the ServerConnection and
     * for file logging, while each request method also takes its own context.
     */
    public static synchronized KycSender getInstance(Context context) {
        if (instance == null) {
            instance = new MpesaRequestService(context);
        }
        return instance;
    }

    /**
     * The context argument goes to the connection and, on failure, supplies the error string. The
     * stored context is used only for the file log.
     */
    @Override
    public Response fetchCustomer(JSONObject requestJson, Context context) {
        Response response;
        try {
            response = requestHandler.execute(requestJson, context);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "Fetching ekyc details of customer");

            // The fallback Response gets only a message and the "FAILURE" status; its other fields
            // keep Response's defaults.
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    /**
     * Uses the same request and failure handling as fetchCustomer.
     */
    @Override
    public Response loadOrWithdraw(JSONObject requestJson, Context context) {
        Response response;
        try {
            response = requestHandler.execute(requestJson, context);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "Refund on sim rejection");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    /**
     * Uses the same request and failure handling as fetchCustomer.
     */
    @Override
    public Response refundSimRejection(JSONObject requestJson, Context context) {
        Response response;
        try {
            response = requestHandler.execute(requestJson, context);
        } catch (Exception exception) {
            errorLogger.logException(exception);
            AppLogger.errorWithThrowable(exception);
            FileUtils.logError(this.context, exception, "Load or Withdrawing money");
            response = new Response();
            response.setMessage(context.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }
}
