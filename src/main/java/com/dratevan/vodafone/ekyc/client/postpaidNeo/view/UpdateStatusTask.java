/*
 * Background task that sends a status update request built by StatusDialog. runInBackground gets
 * the Neo facade, looking it up once and caching it on the dialog, and then calls updateNeoStatus.
 * handleResponse shows the outcome through showExitDialog on the dialog's context, which must be
 * an OrderListSearchList. It shows a success message naming the order code, or the server message
 * or "Failure".
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;

import org.json.me.JSONObject;

class UpdateStatusTask extends BaseProgressTask {

    Activity activity;
    JSONObject requestParams;
    final StatusDialog dialog;

    public UpdateStatusTask(final StatusDialog dialog, Activity activity, boolean showProgress, JSONObject jsonRequest)
    {
        super(activity, showProgress);
        this.dialog = dialog;
        this.activity = activity;
        this.requestParams = jsonRequest;
    }


    @Override
    protected Response runInBackground(Void... params)
    {
        Response response = null;

        final JSONObject jsonResult = new JSONObject();

        try
        {
            // The lookup runs only on the first update from this dialog; later tasks reuse the
            // cached facade.
            if (dialog.facade == null)
            {
                dialog.facade = (NeoFacade)PostpaidServiceLocator.getInstance(dialog.context).getService("SER_POSTPAID_NEO_FACADE");
            }

            // jsonResult is a fresh empty object and is not read afterwards.
            response = dialog.facade.updateNeoStatus(activity, requestParams, jsonResult);
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e, new String []{});


        }
        // Null if the lookup or call threw, which makes handleResponse show nothing.
        return response;
    }



    @Override
    protected void handleResponse(Response response){
        try {
            super.handleResponse(response);
            // With a null response no message is shown, only the base class handling.
            if (response!=null) {
                if (response.getData().toString() !=null){
                    // Success reads orderCode back from the request sent, so the message names the
                    // order the user picked.
                    if (response.isSuccess()){
                        try {
                           ((OrderListSearchList)dialog.context).showExitDialog("Your status has been sent successfully of order code " + requestParams.getString("orderCode") + " ".trim(),  true);
                        }catch (Exception e){
                            AppLogger.errorWithThrowable(e, new String []{});

                        }
                    } else {
                        ((OrderListSearchList)dialog.context).showExitDialog(response.getMessage(),  false);
                    }
                } else {
                    ((OrderListSearchList)dialog.context).showExitDialog("Failure",  false);
                }
            }
        }catch (Exception e){
            // Catches any failure, including a context that is not an OrderListSearchList, so a
            // bad response only gets logged.
            AppLogger.errorWithThrowable(e, new String []{});

        }
    }
}
