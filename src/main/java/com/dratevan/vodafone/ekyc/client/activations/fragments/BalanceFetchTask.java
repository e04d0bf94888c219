/*
 * Fetches the retailer's current balance on a background thread and copies the e-top-up figure
 * into the owning NumberSelectionFragment. runInBackground builds the request from the fragment's
 * retailer request, the current date, a unique id and the circle code saved in secure preferences,
 * and onPostExecute passes the Response to handleResponse on the UI thread. handleResponse stamps
 * the update date, then walks each account's record list looking for the ETOPUP product. It writes
 * the result both to owner.frcBalance and to the "etopBalance" secure preference. A failed
 * response, a parse error or the absence of any ETOPUP record sets frcBalance to "nil".
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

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

class BalanceFetchTask extends BaseProgressTask
{
    /**
     * Fragment whose fields supply the request and receive the balance result, so the task's
     * output lands directly in the fragment's state.
     */
    final NumberSelectionFragment owner;

    @Override
    protected Response doInBackground(Void... objects)
    {
        return runInBackground(objects);
    }
    @Override
    protected void onPostExecute(Response response)
    {
        handleResponse(response);
    }

    public BalanceFetchTask(NumberSelectionFragment fragment, Activity activityContext, boolean showProgress)
    {
        super(activityContext, showProgress);
        owner = fragment;
    }

    @Override
    protected Response runInBackground(Void... voids)
    {
        // Circle code saved earlier in secure preferences; the blank string arguments are passed
        // to requestCurrentBalance as given.
        String circle = SecurePreferenceHelper.getSecureString(owner.getActivity(), "circleCode");
        Response response = owner.offerFacade.requestCurrentBalance(owner.getActivity(), owner.buildRetailerRequest(), OfferUtil.getCurrentDate(), "", "", "", "",
                "", OfferUtil.buildUniqueId(owner.getActivity()), circle);
        return response;
    }

    @Override
    protected void handleResponse(Response response)
    {
        super.handleResponse(response);
        // The update date is recorded before the success check, so it changes even when the
        // balance call fails.
        SimpleDateFormat simpleDateformet = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        owner.lastBalanceUpdateDate = simpleDateformet.format(new Date());
        SecurePreferenceHelper.saveSecureString(owner.getActivity(), "lastBalenceUpdateDate", owner.lastBalanceUpdateDate);
        if (response.isSuccess())
        {
            if (response.getData() != null)
            {
                try
                {
                    String accountBal = "";
                    // The payload is read as a JSON array of accounts, each with a "data" object
                    // that may hold a "record" array; an account whose "record" is absent or null
                    // is skipped.
                    JSONArray accountDetails = new JSONArray(response.getData().toString());
                    for (int i = 0; i < accountDetails.length(); i++)
                    {
                        JSONObject jsonData = accountDetails.getJSONObject(i).getJSONObject("data");
                            if((jsonData.isNull("record")) || (!jsonData.has("record"))){

                            }else if(jsonData.has("record")){
                                JSONArray recordList = jsonData.getJSONArray("record");

                                for (int j = 0; j < recordList.length(); j++) {

                                    JSONObject recordObject = recordList.getJSONObject(j);

                                    // Only records whose productCode is ETOPUP, compared
                                    // case-insensitively, count; if several carry it, the last one
                                    // read wins both in frcBalance and in the saved preference.
                                    if (recordObject.has("productCode") && recordObject.getString("productCode").equalsIgnoreCase("ETOPUP")) {
                                        accountBal = recordObject.getString("balance");
                                        if (accountBal.matches(owner.digitsPattern))
                                        {
                                            owner.frcBalance = "0";
                                        }
                                        else
                                        {
                                            owner.frcBalance  =accountBal.trim();
                                        }
                                        // The preference receives the raw balance string, without
                                        // the trim applied to frcBalance.
                                        SecurePreferenceHelper.saveSecureString(owner.getActivity(), "etopBalance", accountBal);
                                    }
                                }
                            }

                    }
                    // accountBal is still empty when no ETOPUP record was found; the preference
                    // then holds "Nil" while frcBalance gets lowercase "nil".
                    if(accountBal == null || accountBal.isEmpty()) {
                        SecurePreferenceHelper.saveSecureString(owner.getActivity(), "etopBalance", "Nil");
                        owner.frcBalance = "nil";
                    }


                }
                catch(Exception e)
                {
                    // Any parse failure, including a missing "data" key, lands here and sets
                    // frcBalance to "nil", leaving the preference as last written.
                    AppLogger.errorWithThrowable(e);
                    owner.frcBalance = "nil";
                }
            }
        }
        else
        {
            // The failed-call marker differs from the no-record marker, so the preference tells
            // "Not Available" apart from "Nil".
            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "etopBalance", "Not Available");
            owner.frcBalance = "nil";
        }
    }
}
