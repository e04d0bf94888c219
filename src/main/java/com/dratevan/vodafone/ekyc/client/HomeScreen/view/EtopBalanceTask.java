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

/**
 * Fetches the retailer's balance and shows it in balanceText. The result is cached under the
 * etopBalance key.
 */
class EtopBalanceTask extends BaseProgressTask {
    final HomeScreenFragment owner;

    EtopBalanceTask(HomeScreenFragment owner, Activity hostActivity, boolean showProgress) {
        super(hostActivity, showProgress);
        this.owner = owner;
    }

    @Override
    protected Response fetchData(Void... voids) {
        String circleCode = SecurePreferenceHelper.getSecureString(owner.getAppContext(), "circleCode");
        // The empty strings are passed by position, so the argument order must match fetchBalance.
        return owner.offerService.fetchBalance(
                owner.getAppContext(),
                owner.buildMsisdnRequest(),
                OfferUtil.getCurrentDate(),
                "", "",
                "", "",
                "",
                OfferUtil.buildUniqueId(owner.getHostActivity()),
                circleCode
        );
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);

        // Today's date in dd/MM/yyyy, using the device locale. It is saved before the outcome is
        // checked, so it is saved even when the call fails.
        owner.retailerName = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        if (owner.hostActivity != null) {
            SecurePreferenceHelper.saveSecureString(owner.hostActivity, "lastBalenceUpdateDate", owner.retailerName);
        }

        // response is used without a null check, so fetchData must never return null.
        if (response.isSuccess()) {
            if (response.getData() == null) {
                // no data
            } else {
                try {
                    String balance = "";
                    JSONArray jsonArray = new JSONArray(response.getData().toString());

                    // Each matching record overwrites balance and the cache, so when several match
                    // the last one wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.c(i).d("data");
                        if (item.g("record") || !item.f("record")) {
                            // no record array
                        } else {
                            JSONArray recordArray = item.c("record");
                            for (int j = 0; j < recordArray.length(); j++) {
                                JSONObject record = recordArray.c(j);

                                if (record.f("productCode") && record.e("productCode").equalsIgnoreCase("ETOPUP")) {
                                    balance = record.e("balance");
                                    SecurePreferenceHelper.saveSecureString(owner.getHostActivity(), "etopBalance", balance);
                                }
                            }
                        }
                    }
                    String storedBalance = SecurePreferenceHelper.getSecureString(owner.getHostActivity(), "etopBalance");
                    // The cached value is shown only when balance is non-empty, so it is the one
                    // just saved. With no match "₹Nil" is shown and Nil is cached.
                    owner.balanceText.setText(new StringBuilder().append("₹")
                            .append(balance == null || balance.isEmpty() ? "Nil" : storedBalance).toString());
                    if (balance == null || balance.isEmpty()) {
                        SecurePreferenceHelper.saveSecureString(owner.getHostActivity(), "etopBalance", "Nil");
                    }
                } catch (Exception e) {
                    // A parse error is logged, and the text and cache keep what they had before
                    // this parse.
                    AppLogger.errorWithThrowable(e, new String[0]);
                }
            }
        } else {
            // On failure the text size drops to 13, and the cache gets the same "Not Available"
            // text.
            owner.balanceText.setTextSize(13.0f);
            owner.balanceText.setText("Not Available");
            SecurePreferenceHelper.saveSecureString(owner.getHostActivity(), "etopBalance", "Not Available");
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return fetchData((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResponse((Response) obj);
    }
}
