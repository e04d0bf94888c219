/*
 * Fetches the retailer's current balance in the background and, on the UI side, stores it both on
 * the fragment and in secure preferences. runInBackground builds the request from the fragment's
 * retailer request, today's date, a unique id and the circle code saved under "circleCode".
 * handleResponse stamps today's date and then sets the balance from the response. It uses the
 * ETOPUP record's balance on success, and "nil" on failure, when no such record exists, or on a
 * parse error.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class EtopBalanceTask extends BaseProgressTask {

    final NumberSelectionFragment fragment;

    public EtopBalanceTask(NumberSelectionFragment fragment, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.fragment = fragment;
    }

    @Override
    protected Response runInBackground(Void... param) {
        String str_circleCode = SecurePreferenceHelper.getSecureString(this.fragment.getActivity(), "circleCode");
        return this.fragment.offerService.requestCurrentBalance(this.fragment.getActivity(), this.fragment.buildRetailerRequest(), OfferUtil.getCurrentDate(), "", "", "", "", "", OfferUtil.buildUniqueId(this.fragment.getActivity()), str_circleCode);
    }

    @Override
    protected void handleResponse(Response response) {
        String balance;
        super.handleResponse(response);
        // The update date is written as day/month/year with slashes, in the device's default
        // locale, whatever the outcome below.
        this.fragment.extraValue = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        if (this.fragment.activity != null) {
            SecurePreferenceHelper.saveSecureString(this.fragment.getActivity(), "lastBalenceUpdateDate", this.fragment.extraValue);
        }
        // A failure caches "Not Available" but sets the fragment balance to "nil". A success with
        // null data changes neither the cache nor the fragment balance.
        if (!response.isSuccess()) {
            SecurePreferenceHelper.saveSecureString(this.fragment.getActivity(), "etopBalance", "Not Available");
            this.fragment.balance = "nil";
        } else if (response.getData() != null) {
            try {
                JSONArray jsonRespArray = new JSONArray(response.getData().toString());
                // Starts empty so that, if no ETOPUP record turns up in any array element, the
                // check after the loops falls back to "Nil".
                balance = "";
                for (int i = 0; i < jsonRespArray.length(); i++) {
                    JSONObject jsonData = jsonRespArray.getJSONObject(i).getJSONObject("data");
                    if (!jsonData.isNull("record") && jsonData.has("record")) {
                        JSONArray jsonRecordArray = jsonData.getJSONArray("record");
                        for (int j = 0; j < jsonRecordArray.length(); j++) {
                            JSONObject jsonObject = jsonRecordArray.getJSONObject(j);
                            // Product codes match case-insensitively. If several ETOPUP records
                            // appear, each one overwrites the previous, so the last one wins.
                            if (jsonObject.has("productCode") && jsonObject.getString("productCode").equalsIgnoreCase("ETOPUP")) {
                                balance = jsonObject.getString("balance").trim();
                                // A balance matching alphabetPattern is shown as "0", but the raw
                                // text is still cached.
                                if (balance.matches(this.fragment.alphabetPattern)) {
                                    this.fragment.balance = "0";
                                } else {
                                    this.fragment.balance = balance.trim();
                                }
                                SecurePreferenceHelper.saveSecureString(this.fragment.getActivity(), "etopBalance", balance);
                            }
                        }
                    }
                }
                if (balance == null || balance.isEmpty()) {
                    SecurePreferenceHelper.saveSecureString(this.fragment.getActivity(), "etopBalance", "Nil");
                    this.fragment.balance = "nil";
                }
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                this.fragment.balance = "nil";
            }
        }
    }
}
