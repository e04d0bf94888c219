/*
 * Background task that sends one request through FormRequestService.generateOtp with the given
 * phone number and JSON parameters, exactly as ServiceCallTask does. A non-null reply goes to the
 * ResponseListener under responseKey. BaseProgressTask calls runInBackground and then
 * handleResponse, which lets the base class process the reply before the listener.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task;

import android.app.Activity;

import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import org.json.me.JSONObject;

public class ServiceRequestTask extends BaseProgressTask
{
    private String                  phoneNumber;

    private FormRequestService      service;

    private ResponseListener        callback;

    private String                  responseKey;

    private JSONObject              requestParams;

    private com.dratevan.network.communication.Response response;

    public ServiceRequestTask(Activity activity, boolean isProgressVisible, String phoneNumber, ResponseListener callback, FormRequestService service, String responseKey, JSONObject requestParams)
    {
        super(activity, isProgressVisible);
        this.phoneNumber = phoneNumber;
        this.service = service;
        this.callback = callback;
        this.responseKey = responseKey;
        this.requestParams = requestParams;
    }

    @Override
    protected com.dratevan.network.communication.Response runInBackground(Void... params)
    {
        // The reply is also kept in the response field after it is returned.
        response = service.generateOtp(activity, phoneNumber, requestParams);
        return response;
    }

    @Override
    protected void handleResponse(com.dratevan.network.communication.Response response)
    {
        super.handleResponse(response);
        if (response != null)
        {
            // A null reply skips the listener entirely, so callers waiting on responseKey get no
            // callback.
            callback.onResponse(responseKey, response);
        }
    }

}
