/*
 * Fetches the tariff plan's parameters for PostPaidCafValidationFragment and adds one input row
 * per distinct parameter. runInBackground sends the circle, retailer, stored tariffPlanId and the
 * given vasId through the fragment's CAF facade. handleResponse parses the returned array into the
 * fragment's pendingJsonArray, records repeated parameter names in fieldList and appends rows to
 * tariffParamsContainer. It always clears the fragment's validationInProgress flag, whether
 * parsing succeeds or throws.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class TariffPlanTask extends BaseProgressTask {

    /**
     * Field initializers run after the superclass constructor, so this reads activity as that
     * constructor left it.
     */
    LayoutInflater inflater = LayoutInflater.from(activity);
    final PostPaidCafValidationFragment fragment;
    private Response response;
    private String vasId = "";


    public TariffPlanTask(PostPaidCafValidationFragment fragment, Activity activity, boolean isShowProgress, String vasId) {
        super(activity, isShowProgress);
        this.fragment = fragment;
        this.vasId = vasId;
    }

    @Override
    protected Response runInBackground(Void... paramVarArgs) {
        try {
            JSONObject caprParams = new JSONObject();
            String tariffPlanId = "";
            tariffPlanId = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "tariffPlanId");

            caprParams.put("circleId", fragment.circleCode);
            caprParams.put("entityId", fragment.retailerCode);
            // serviceId is always sent empty; tariffPlanId comes from secure preferences.
            caprParams.put("serviceId", "");
            caprParams.put("tariffPlanId", tariffPlanId);
            caprParams.put("vasId", vasId);
            response = fragment.cafFacade.fetchTariffPlan((Context) fragment.context, caprParams);

        } catch (JSONException e) {
            // On a JSON error the response field stays null and null is returned.
            fragment.errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            super.handleResponse(result);


            if (result != null && result.getData().toString() != null && result.isSuccess() && result.getData() != null) {
                try {
                    String jsonArrData = result.getData().toString();
                    AppLogger.debug("Data Tarrif Plan" + jsonArrData);
                    fragment.pendingJsonArray = new JSONArray(jsonArrData);
                    fragment.fieldList = new ArrayList<String>();
                    ArrayList<String> leadParameterList = new ArrayList<String>();
                    ArrayList<String> paramdoxCode = new ArrayList<String>();

                    // The first occurrence of a paramName keeps its paramDoxCode and gets a row;
                    // later repeats go only to fieldList. Names A, B, A give rows A and B and
                    // fieldList [A].
                    for (int i = 0; i < fragment.pendingJsonArray.length(); i++) {
                        if (!leadParameterList.contains(fragment.pendingJsonArray.getJSONObject(i).getString("paramName"))) {
                            leadParameterList.add(fragment.pendingJsonArray.getJSONObject(i).getString("paramName"));
                            paramdoxCode.add(fragment.pendingJsonArray.getJSONObject(i).getString("paramDoxCode"));
                        } else {
                            fragment.fieldList.add(fragment.pendingJsonArray.getJSONObject(i).getString("paramName"));
                        }
                    }

                    for (int j = 0; j < leadParameterList.size(); j++) {
                        View main = inflater.inflate(R.layout.layout_tariff_item, null);
                        TextView valueTV = (TextView) main.findViewById(R.id.tv_tariffParamName);
                        valueTV.setText(leadParameterList.get(j));
                        EditText valueET = (EditText) main.findViewById(R.id.et_tariffParamDoxCode);
                        // Each input is tagged with its paramDoxCode so its value can be matched
                        // to that code later.
                        valueET.setTag(paramdoxCode.get(j));

                        fragment.tariffParamsContainer.addView(main);
                    }

                } catch (Exception e) {
                    // A parse error leaves any rows already added in place and is only logged.
                    AppLogger.errorWithThrowable(e);
                    AppLogger.errorWithThrowable(e);
                }

            }
            // Cleared on both the normal and the exception path so the fragment can start another
            // request.
            fragment.validationInProgress = false;
        } catch (Exception e) {
            fragment.validationInProgress = false;
            AppLogger.errorWithThrowable(e);
        }

    }
}
