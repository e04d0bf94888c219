/*
 * Looks up the profile for one msisdn and the activity's circle code in the background, then
 * applies the SIM details to OfferActivity. The reply's first array element gives is4GSIM,
 * handsetType and msisdnType. OfferActivity.resolveSimType turns the last two into a SIM type, and
 * applySimDetails runs only when is4GSIM is Y, ignoring case. A failed reply goes to
 * OfferActivity.handleError.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SimInfoTask extends BaseProgressTask {

    Response response = null;

    final OfferActivity activity;

    private Activity context;
    private String msisdn;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    public SimInfoTask(OfferActivity activity, Activity context, String msisdn) {
        super(context, true);
        this.activity = activity;
        this.context = context;
        this.msisdn = msisdn;
    }

    @Override
    protected Response runInBackground(Void... params) {
        response = activity.networkClient.requestProfile(context, msisdn, activity.circleCode);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        // Base handling runs first; a null response or null data then does nothing more.
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData() != null ? response.getData().toString() : null;
            if (data != null) {
                if (response.isSuccess()) {
                    // An empty successful body is skipped without error.
                    if (!data.isEmpty()) {
                        try {
                            String is4GSIM = "";
                            JSONObject simInfo = new JSONArray(data).getJSONObject(0);
                            String simType, msisdnType, handsetType;
                            // Missing keys leave these empty, and resolveSimType is still called
                            // with the empty strings.
                            simType = msisdnType = handsetType = "";
                            if (simInfo.has("is4GSIM")) {
                                is4GSIM = simInfo.getString("is4GSIM");
                            }
                            if (simInfo.has("handsetType")) {
                                handsetType = simInfo.getString("handsetType");
                            }
                            if (simInfo.has("msisdnType")) {
                                msisdnType = simInfo.getString("msisdnType");
                            }
                            simType = OfferActivity.resolveSimType(activity, msisdnType, handsetType);
                            // An is4GSIM of y applies the details, while N or a missing key leaves
                            // them unapplied, though resolveSimType has already run.
                            if (is4GSIM != null && is4GSIM.equalsIgnoreCase("Y")) {
                                OfferActivity.applySimDetails(activity, simType, handsetType);
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array of objects is logged and otherwise
                            // ignored.
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                } else {
                    OfferActivity.handleError(activity, data, response);
                }
            }
        }
    }
}
