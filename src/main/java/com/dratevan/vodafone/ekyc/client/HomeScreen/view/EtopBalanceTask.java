/*
 * Fetches the current balance for the fragment's number in the background, then shows the ETOPUP
 * balance on the fragment's balance text and saves it in secure preferences. The request goes
 * through the fragment's offerService with the circle code read from secure preferences. The
 * response data is parsed as an array whose items each hold a data object with a record array.
 * Every completed response first stores today's date as the last update date, whether or not it
 * succeeded.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

class EtopBalanceTask extends BaseProgressTask {
    final HomeScreenFragment owner;

    EtopBalanceTask(HomeScreenFragment owner, Activity hostActivity, boolean showProgress) {
        super(hostActivity, showProgress);
        this.owner = owner;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        String circleCode = SecurePreferenceHelper.getSecureString(owner.getContext(), "circleCode");
        // The empty strings are passed by position, so the argument order must match requestCurrentBalance.
        return owner.offerService.requestCurrentBalance(
                owner.getContext(),
                owner.buildMsisdnRequest(),
                OfferUtil.getCurrentDate(),
                "", "",
                "", "",
                "",
                OfferUtil.buildUniqueId(owner.getActivity()),
                circleCode
        );
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);

        // Formatted as dd/MM/yyyy in the default locale, and saved only when hostActivity is set.
        owner.todayDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        if (owner.hostActivity != null) {
            SecurePreferenceHelper.saveSecureString(owner.hostActivity, "lastBalenceUpdateDate", owner.todayDate);
        }

        // response is used without a null check, so runInBackground must never return null.
        if (response.isSuccess()) {
            if (response.getData() == null) {
                // no data
            } else {
                try {
                    String balance = "";
                    JSONArray jsonArray = new JSONArray(response.getData().toString());

                    // If several records carry productCode ETOPUP (in any letter case), each
                    // overwrites the saved value, so the last one wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i).getJSONObject("data");
                        if (item.isNull("record") || !item.has("record")) {
                            // no record array
                        } else {
                            JSONArray recordArray = item.getJSONArray("record");
                            for (int j = 0; j < recordArray.length(); j++) {
                                JSONObject record = recordArray.getJSONObject(j);

                                if (record.has("productCode") && record.getString("productCode").equalsIgnoreCase("ETOPUP")) {
                                    balance = record.getString("balance");
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "etopBalance", balance);
                                }
                            }
                        }
                    }
                    // When a balance was found, the text shows the saved value after a rupee sign.
                    // With none, it shows Nil and saves Nil, so a later read sees Nil instead of
                    // an older balance.
                    String storedBalance = SecurePreferenceHelper.getSecureString(owner.getActivity(), "etopBalance");
                    owner.balanceText.setText(new StringBuilder().append("₹")
                            .append(balance == null || balance.isEmpty() ? "Nil" : storedBalance).toString());
                    if (balance == null || balance.isEmpty()) {
                        SecurePreferenceHelper.saveSecureString(owner.getActivity(), "etopBalance", "Nil");
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; the balance text keeps its previous value,
                    // and any balance saved before the failure stays saved.
                    AppLogger.errorWithThrowable(e);
                }
            }
        } else {
            // On failure the text is shrunk to 13 sp, and Not Available is both shown and saved.
            owner.balanceText.setTextSize(13.0f);
            owner.balanceText.setText("Not Available");
            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "etopBalance", "Not Available");
        }
    }

    @Override
    protected Response doInBackground(Void... params) {
        // Delegates to runInBackground, while onPostExecute delegates to handleResponse, so the
        // task's logic lives in those two methods.
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }
}
