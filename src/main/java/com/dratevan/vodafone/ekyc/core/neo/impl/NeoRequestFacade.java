/*
 * Builds work-order requests from the input JSON and the message-list JSON, using one request
 * builder per operation. Each request goes through its own NeoRequestService method, and the
 * Response comes back to the caller. Any exception from building or sending is logged and gives a
 * null Response. The result and message calls pass straight to the injected ResultStore, so stored
 * state lives there, not in this class. getInstance keeps one shared instance built from the
 * arguments of the first call.
 */
package com.dratevan.vodafone.ekyc.core.neo.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoRequestService;
import com.dratevan.vodafone.ekyc.core.neo.api.ResultStore;
import com.dratevan.vodafone.ekyc.core.request.builder.workorder.FetchOrderDetailsRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.workorder.FetchOrderListRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.workorder.UpdateWorkOrderStatusRequestBuilder;

import org.json.me.JSONObject;

import java.util.ArrayList;

public class NeoRequestFacade implements NeoFacade {

    private static final String TAG = NeoRequestFacade.class.getSimpleName();

    /**
     * Set on the first getInstance call and never reset. The public constructor can still create
     * instances that do not share it.
     */
    private static NeoFacade instance;

    private NeoRequestService requestService;

    private ResultStore resultStore;

    public NeoRequestFacade(NeoRequestService requestService, ResultStore resultStore) {
        this.requestService = requestService;
        this.resultStore = resultStore;
    }

    /**
     * Later calls return the first instance and ignore their arguments, so a different service or
     * store passed afterwards has no effect.
     */
    public static synchronized NeoFacade getInstance(NeoRequestService requestService, ResultStore resultStore) {
        if (instance == null) {
            instance = new NeoRequestFacade(requestService, resultStore);
        }
        return instance;
    }


    @Override
    public Response fetchOrderDetails(Context context, JSONObject inputJsonObject, JSONObject messageList) {
        // Null unless both the build and the send finish without throwing.
        Response response = null;
        try {
            JSONObject jsonObject = new FetchOrderDetailsRequestBuilder(inputJsonObject,messageList).build();
            response = requestService.executeNeoRequest(jsonObject, context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }


    @Override
    public Response updateNeoStatus(Context context, JSONObject inputJsonObject, JSONObject messageList) {
        // As in fetchOrderDetails, a failure gives null rather than an exception.
        Response response = null;
        try {
            AppLogger.debug(" response of statusUpdateNeo default postpaid neo facade");
            JSONObject jsonObject = new UpdateWorkOrderStatusRequestBuilder(inputJsonObject,messageList).build();
            response = requestService.executeNeoUpdate(jsonObject, context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public void storeResult(JSONObject jsonObject) {
        // Nothing is caught here, so any exception from the store reaches the caller, unlike the
        // request methods.
        resultStore.storeResult(jsonObject);
    }

    @Override
    public ArrayList getResults() {
        return resultStore.getResults();
    }

    @Override
    public void clearResults() {
        resultStore.clearResults();
    }

    @Override
    public void storeMessage(String message) {
        resultStore.storeMessage(message);
    }

    @Override
    public Response submitNeoChange(Context context, JSONObject inputJsonObject, JSONObject messageList) {
        Response response = null;
        try {
            // Uses FetchOrderListRequestBuilder, while fetchOrderDetails uses
            // FetchOrderDetailsRequestBuilder.
            JSONObject jsonObject = new FetchOrderListRequestBuilder(inputJsonObject, messageList).build();
            // Each of the three request methods has its own transport call, and this one pairs the
            // order-list builder with executeNeoChange.
            response = requestService.executeNeoChange(jsonObject, context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }
}
