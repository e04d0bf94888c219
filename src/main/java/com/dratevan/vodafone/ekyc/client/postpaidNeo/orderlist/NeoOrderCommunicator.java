/*
 * Sends postpaid Neo order JSON requests through one shared PostpaidGatewayRequest and turns any
 * exception into a FAILURE Response instead of passing it on. The synchronized getInstance lazily
 * creates one instance for the process, which builds the gateway client and analytics tracker
 * once. The three request methods differ only in their debug text and error-file label. Each
 * passes the JSON and the caller's context straight to the gateway and returns its Response as is
 * on success. On failure each records the exception to analytics, the app log and an error file
 * before building the fallback response.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.network.PostpaidGatewayRequest;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoRequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class NeoOrderCommunicator implements NeoRequestService {

    /**
     * Built once in the constructor from the first context and reused by every request; all three
     * execute methods go through it.
     */
    private PostpaidGatewayRequest communicationClient;

    /**
     * Only getInstance assigns this, under the class lock, so concurrent first calls still create
     * a single object.
     */
    private static NeoRequestService instance = null;

    private Context context;

    private AnalyticsTracker logger;

    private NeoOrderCommunicator(final Context context) {
        this.context = context;
        this.communicationClient = new PostpaidGatewayRequest(context);
        logger = AnalyticsTracker.getInstance(context);
    }

    /**
     * The first caller's context is kept for the life of the process, and later contexts are
     * ignored here. Each request still uses its own requestContext.
     */
    public static synchronized NeoRequestService getInstance(final Context context) {
        if (instance == null) {
            instance = new NeoOrderCommunicator(context);
        }
        return instance;
    }

    @Override
    public Response executeNeoRequest(final JSONObject json, final Context requestContext) {
        // Ends as whatever the gateway returned, or as the FAILURE fallback if anything in the try
        // block threw.
        Response response = null;
        try {

            AppLogger.debug(" Fetch Orders Json Details" + json);
            response = communicationClient.execute(json, requestContext);
            AppLogger.debug(" Fetch Orders Json Details" + response);
        }
        catch (final Exception e) {
            logger.logException(e);
            AppLogger.errorWithThrowable(e);
            // The error file uses the context kept at construction, while the response message
            // uses the per-call requestContext.
            FileUtils.logError(context, e, "Fetch Orders Neo");
            // Any exception in the try block, including one from the debug logging, lands here,
            // and the caller gets a Response with status FAILURE and the localized retry message.
            response = new Response();
            response.setMessage(requestContext.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    /**
     * Same flow as executeNeoRequest; only the debug text and the "Status Update Neo" error-file
     * label differ.
     */
    @Override
    public Response executeNeoUpdate(final JSONObject json, final Context requestContext) {
        Response response = null;
        try {
            AppLogger.debug("statusUpdateNeo default postpaid neo communication" + json);
            response = communicationClient.execute(json, requestContext);

            AppLogger.debug(" statusUpdateNeo" + response);
        }
        catch (final Exception e) {
            logger.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Status Update Neo");
            response = new Response();
            response.setMessage(requestContext.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }

    /**
     * Same flow as executeNeoRequest, with the "Fetch Orders Neo LIST" error-file label.
     */
    @Override
    public Response executeNeoChange(final JSONObject json, final Context requestContext) {
        Response response = null;
        try {
            AppLogger.debug(" Fetch Orders LIST Json " + json);
            response = communicationClient.execute(json, requestContext);
            AppLogger.debug(" Fetch Orders LIST Json " + response);
        }
        catch (final Exception e) {
            logger.logException(e);
            AppLogger.errorWithThrowable(e);
            FileUtils.logError(context, e, "Fetch Orders Neo LIST");
            response = new Response();
            response.setMessage(requestContext.getResources().getString(R.string.some_error_occured_try_again));
            response.setStatus("FAILURE");
        }
        return response;
    }


}
