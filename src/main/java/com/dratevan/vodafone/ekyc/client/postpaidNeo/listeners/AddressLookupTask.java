/*
 * Sends the entered state, city and pincode with the form's circle code for server validation,
 * then acts on the result. runInBackground builds and sends the request. handleResponse moves on
 * or confirms submission when the reply carries data and reports success, and shows the server
 * message otherwise. It also clears the form's submitting flag.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf.PostpaidValidateAndSubmitCafFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;

import org.json.me.JSONObject;

public class AddressLookupTask extends BaseProgressTask {


    /**
     * goToNext is passed on to the form's next-screen step; with a PostpaidNeoActivity caller it
     * also decides whether submission is confirmed directly.
     */
    public AddressLookupTask(final PostpaidCafForm fragment, Activity activity, String stateName, String cityName, String pincode,Boolean goToNext) {
        super(activity, true);
        this.fragment = fragment;
        this.callerActivity = activity;
        this.stateName = stateName;
        this.cityName=cityName;
        this.pincode=pincode;
        this.goToNext =goToNext;
    }

    String stateName;
    String cityName;
    String pincode;
    Activity callerActivity;
    Boolean goToNext;
    final PostpaidCafForm fragment;

    @Override
    protected Response runInBackground(Void... params) {

        Response response = null;

        try {

            JSONObject addressJson = new JSONObject();
            // extraDetails is sent empty; only addressJson carries the circle code and the three
            // address values.
            JSONObject extraDetails = new JSONObject();


            addressJson.put("circleId", fragment.circleCode);
            addressJson.put("stateName", stateName);
            addressJson.put("cityName", cityName);
            addressJson.put("pincode", pincode);

            // Any failure while building or sending is logged and leaves response null, so
            // handleResponse skips every dialog and only clears the submitting flag.
            response = fragment.cafFacade.validateAddress(callerActivity, extraDetails, addressJson);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        return response;
    }

    @Override
    protected void handleResponse(Response response) {

        try {

            super.handleResponse(response);
        if (response != null) {

            // A null data value leaves data null, so the message is shown by the branch below.
            String data = response.getData() == null ? null : response.getData().toString();
            String message = response.getMessage();

            if (data != null) {
                if (response.isSuccess()) {

                    // Direct confirmation needs all three: the form not opened from the neo
                    // activity, a PostpaidNeoActivity caller, and goToNext true; otherwise the
                    // form picks the next screen.
                    if (!fragment.fromNeoActivity && callerActivity instanceof PostpaidNeoActivity && goToNext) {
                        PostpaidValidateAndSubmitCafFragment.getValidateController().onSubmitConfirmed(Boolean.valueOf(true));
                    } else
                        fragment.goToNextScreen(goToNext);


                } else {
                    fragment.showMessageDialog(message, false);
                }
            } else {
                fragment.showMessageDialog(message, false);
            }
        }


            // Cleared here and again in the catch, so the form can submit again whether or not
            // handling completed.
            fragment.submitting = false;

        } catch(Exception e){
            fragment.submitting =false;
            AppLogger.errorWithThrowable(e);
        }

    }

}
