/*
 * Fetches the parameters of the stored tariff plan and builds one input row per distinct parameter
 * in the verification fragment's container. runInBackground builds the request from the fragment's
 * circle and retailer codes, and handleResponse parses the JSON array into the fragment's
 * tariffPlanJson and tariffParamNames before inflating rows. The fragment's isSubmitting flag is
 * cleared on every path through handleResponse, including when it throws.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;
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

    private Response response;
    LayoutInflater inflater;
    /**
     * Value-added service id sent as vasId; empty until the constructor assigns the argument.
     */
    private String vasId = "";
    final PostpaidVerificationFragment host;

    public TariffPlanTask(PostpaidVerificationFragment host, Activity callerActivity, boolean showLoader, String vasId) {
        super(callerActivity, showLoader);
        this.host = host;
        inflater = LayoutInflater.from(activity);
        this.vasId = vasId;
    }

    @Override
    protected Response runInBackground(Void ... params) {
        try {
            JSONObject request = new JSONObject();
            // The plan id comes from the tariffPlanId secure preference, not from a parameter, and
            // serviceId is always sent empty.
            String tariffId = SecurePreferenceHelper.getSecureString(host.context, "tariffPlanId");
            request.put("circleId", host.circleCode);
            request.put("entityId", host.retailerCode);
            request.put("serviceId", "");
            request.put("tariffPlanId", tariffId);
            request.put("vasId", vasId);
            response = host.cafFacade.fetchTariffPlan(host.context, request);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            host.errorHandler.logException(e);
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            super.handleResponse(result);
            if (result != null && result.getData().toString() != null
                    && result.isSuccess() && result.getData() != null) {
                try {
                    String dataString = result.getData().toString();
                    AppLogger.debug("Data Tarrif Plan" + dataString);
                    host.tariffPlanJson = new JSONArray(dataString);
                    host.tariffParamNames = new ArrayList<String>();
                    ArrayList<String> temp_tariffparamName = new ArrayList<String>();
                    ArrayList<String> temp_tariffParamDoxName = new ArrayList<String>();
                    // The first occurrence of each paramName goes into the row lists with its
                    // paramDoxCode, and each repeat goes into tariffParamNames instead. For names
                    // A, B, A the rows are A and B, and tariffParamNames holds one A.
                    for (int i = 0; i < host.tariffPlanJson.length(); i++) {
                        if (!temp_tariffparamName.contains(host.tariffPlanJson.getJSONObject(i).getString("paramName"))) {
                            temp_tariffparamName.add(host.tariffPlanJson.getJSONObject(i).getString("paramName"));
                            temp_tariffParamDoxName.add(host.tariffPlanJson.getJSONObject(i).getString("paramDoxCode"));
                        }
                        else {
                            host.tariffParamNames.add(host.tariffPlanJson.getJSONObject(i).getString("paramName"));
                        }
                    }
                    // Each row shows the parameter name as its label and carries the paramDoxCode
                    // as the tag of its EditText, so the code stays with the input field.
                    for (int i = 0; i < temp_tariffparamName.size(); i++) {
                        View tariffLayout = inflater.inflate(R.layout.layout_tariff_item, null);
                        ((TextView) tariffLayout.findViewById(R.id.tv_tariffParamName)).setText(temp_tariffparamName.get(i));
                        ((EditText) tariffLayout.findViewById(R.id.et_tariffParamDoxCode)).setTag(temp_tariffParamDoxName.get(i));
                        // Rows are appended to what the container already holds; nothing here
                        // removes earlier rows.
                        host.tariffParamsContainer.addView(tariffLayout);
                    }
                }
                catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            // Cleared whether or not the data parsed, since the inner catch only logs.
            host.isSubmitting = false;
        }
        catch (Exception e) {
            host.isSubmitting = false;
            AppLogger.errorWithThrowable(e);
        }
    }

}
