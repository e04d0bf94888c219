/*
 * Fetches the retailer's current balance in the background and shows it in OfferActivity's balance
 * text. onPreExecute swaps the text for a progress view. The background step sends the balance
 * request with getRetailerEtopNo, today's date, a unique id and the stored circle code.
 * showBalance swaps the views back, then writes the last ETOPUP balance, Nil, or Not Available.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

class FetchBalanceTask extends AsyncTask<Void, Void, Response> {


    final OfferActivity activity;


    public FetchBalanceTask(OfferActivity activity, Activity context, boolean showDialog) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // showBalance reverses both visibility changes before it looks at the result, so the
        // progress view is hidden whatever the outcome.
        activity.balanceProgress.setVisibility(View.VISIBLE);
        activity.balanceText.setVisibility(View.GONE);
    }

    @Override
    protected Response doInBackground(Void... params) {
        return fetchBalance(params);
    }

    protected Response fetchBalance(Void... params) {
        // Read from secure preferences on the background thread each time the task runs.
        String circleName = SecurePreferenceHelper.getSecureString(this.activity.getApplicationContext(), "circleCode");
        return activity.networkClient.requestCurrentBalance(this.activity, activity.getRetailerEtopNo(), OfferUtil.getCurrentDate(), "", "", "", "", "", OfferUtil.buildUniqueId(this.activity), circleName);
    }

    @Override
    protected void onPostExecute(Response response) {
        showBalance(response);
    }

    protected void showBalance(Response response) {
        super.onPostExecute(response);
        activity.balanceProgress.setVisibility(View.GONE);
        activity.balanceText.setVisibility(View.VISIBLE);
        if (response.isSuccess()) {
            // A successful reply with null data changes no text, so the earlier value stays
            // visible.
            if (response.getData() != null) {
                try {
                    JSONArray jsonArray = new JSONArray(response.getData().toString());

                    String latestBalance = "";

                    // Every record across all entries is scanned and the last ETOPUP match wins:
                    // entries holding balances 50 then 80 show 80.
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject dataObj = jsonArray.getJSONObject(k).getJSONObject("data");
                        // Entries whose record is JSON null are skipped.
                        if (!dataObj.isNull("record")) {
                            JSONArray recordsArray = dataObj.getJSONArray("record");
                            if (dataObj.has("record")) {
                                for (int j = 0; j < recordsArray.length(); j++) {
                                    JSONObject dataJSON = recordsArray.getJSONObject(j);
                                    String productCode = "";
                                    String balance = "";

                                    // A record without productCode keeps the empty string and so
                                    // never matches ETOPUP.
                                    if (dataJSON.has("productCode")) {
                                        productCode = dataJSON.getString("productCode");
                                    }

                                    // Only the e-top-up record carries the balance shown here
                                    if (productCode.equalsIgnoreCase("ETOPUP")) {
                                        balance = dataJSON.getString("balance");
                                        latestBalance = balance;
                                    }
                                }
                            }
                        }
                    }
                    String printBalance = "";
                    // No ETOPUP record anywhere in the reply leaves latestBalance empty, which is
                    // shown as Nil.
                    if (latestBalance.isEmpty()) {
                        printBalance = "Nil";
                    } else {
                        printBalance = latestBalance;
                    }
                    // Nil gets the same prefix as a real amount.
                    activity.balanceText.setText("\u20b9 " + printBalance);
                } catch (Exception e) {
                    // Any parse or read error is only logged; the text keeps whatever it showed
                    // before.
                    AppLogger.errorWithThrowable(e);
                }
            }

        } else {
            // A failed request shows Not Available instead of an amount.
            activity.balanceText.setText("Not Available");
        }
    }

}
