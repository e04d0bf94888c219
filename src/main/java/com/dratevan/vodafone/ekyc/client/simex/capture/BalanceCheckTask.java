/*
 * Checks the subscriber's balance for the fee screen and decides whether the flow may continue.
 * runInBackground sends the fragment's balance request through the fragment's service.
 * handleResponse reads balanceValue from the first element of the returned JSON array and stores
 * it in fragment.balance. It then compares that value with fragment.charge, opening the documents
 * step when the balance covers the charge. Every other outcome shows a dialog built with proceed
 * false, so its OK returns to the home screen.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class BalanceCheckTask extends BaseProgressTask {
    final SimexFeeFragment fragment;

    Response response = null;
    private Activity hostActivity;

    public BalanceCheckTask(SimexFeeFragment fragment, Activity activity) {
        super(activity, true);
        this.hostActivity = activity;
        this.fragment = fragment;


    }

    /**
     * Fetches the subscriber balance in the background.
     */
    @Override
    protected Response runInBackground(Void... voids) {
        // The response is also kept in the field so it outlives this call.
        response = fragment.service.fetchStoreList(hostActivity, fragment.buildBalanceRequest());
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);

        if (response != null) {
            // Missing data is turned into null, which leads to the technical error message further
            // down.
            String balanceVal = response.getData() != null ? response.getData().toString() : null;

            if (balanceVal != null) {
                if (response.isSuccess()) {


                    if (!balanceVal.isEmpty()) {
                        try {

                            JSONArray jsonArray = new JSONArray(balanceVal);
                            // Only the first array element is read; an empty array makes
                            // getJSONObject throw, and that is caught below and only logged.
                            JSONObject slDataObject = jsonArray.getJSONObject(0);
                            if (slDataObject.has("balanceValue")) {
                                fragment.balance = slDataObject.getString("balanceValue");

                                // A literal "null" string from the server is treated the same as a
                                // missing balance.
                                if (fragment.balance != null && !fragment.balance.isEmpty() && !fragment.balance.equalsIgnoreCase("null")) {
                                    // Both strings are parsed as doubles, so charge must hold a
                                    // plain number; for example a balance of "25.5" against a
                                    // charge of "20" opens documents, while "12" against "20"
                                    // shows the insufficient-balance message.
                                    if (Double.valueOf(fragment.balance) >= Double.valueOf(fragment.charge)) {
                                        fragment.openDocuments();
                                    } else {
                                        // The message ends with the balance, for example the
                                        // resource text followed by " 12."
                                        String message = hostActivity.getResources().getString(R.string.insufficient_balance) + " " + fragment.balance + ".";
                                        fragment.showMessage(message, false);
                                    }
                                } else {
                                    String message = hostActivity.getResources().getString(R.string.technical_error_simex);
                                    fragment.showMessage(message, false);
                                }
                            } else {
                                String message = hostActivity.getResources().getString(R.string.technical_error_simex);
                                fragment.showMessage(message, false);
                            }
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                        }

                    }
                } else {
                    // On a failed response the server's own message is shown instead of the
                    // resource text.
                    String message = response.getMessage();
                    fragment.showMessage(message, false);
                }
            } else {
                String message = hostActivity.getResources().getString(R.string.technical_error_simex);
                fragment.showMessage(message, false);
            }
        } else {
            String message = hostActivity.getResources().getString(R.string.technical_error_simex);
            fragment.showMessage(message, false);
        }

    }
}
