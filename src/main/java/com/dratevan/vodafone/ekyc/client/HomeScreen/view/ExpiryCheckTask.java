/*
 * Fetches subscriber data in the background for the fragment's msisdn and then either shows an
 * expiry popup or opens OfferActivity. runInBackground calls owner.homeFacade.fetchStoreList with
 * the request the fragment builds, and handleResponse reads an expiryDate from the first element
 * of the returned JSON array. The results are written into the fragment's expiryDate and daysLeft
 * fields, which showExpiryPopup and the fragment share. A failed call, a JSON error, or a missing
 * or empty expiryDate opens OfferActivity with the number under payee_mobile_number. A null
 * response or null data does nothing beyond the base handling.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.OfferActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class ExpiryCheckTask extends BaseProgressTask{
    final HomeScreenFragment owner;
    Response response=null;
    private Activity activity;
    /**
     * owner supplies the facade, the request, the number and the result fields. The activity goes
     * to the base class and is also the context for the fetch.
     */
    public ExpiryCheckTask(final HomeScreenFragment owner, Activity homeScreenFragment) {
        super(homeScreenFragment, true);
        this.owner = owner;
        this.activity = homeScreenFragment;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        // The result is kept in the response field as well as being returned.
        response = owner.homeFacade.fetchStoreList(activity,
          owner.buildSubscriberInfoRequest());
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if(response != null){
            // The payload is turned into text with toString. A null payload leaves the task with
            // nothing to do.
            String responseData = response.getData() != null ? response.getData().toString() : null;
            if(responseData != null) {
                if (response.isSuccess()) {
                    JSONObject jobj=null;
                    // An empty payload skips parsing, so owner.expiryDate keeps whatever value it
                    // already had, and that value is parsed below.
                    if(!responseData.isEmpty()) {  //parse string into expiryDate
                        try {
                            JSONArray ja = new JSONArray(responseData);
                            // Only the first element of the array is read; any further elements
                            // are ignored.
                            jobj=ja.getJSONObject(0);
                            if(!jobj.has("expiryDate")) {
                                Intent intent = new Intent(owner.getActivity(), OfferActivity.class);
                                intent.putExtra("payee_mobile_number", owner.msisdn);
                                owner.startActivity(intent);
                                return;
                            }
                                // Stored on the fragment so that showExpiryPopup and other
                                // fragment code can read it.
                                owner.expiryDate= jobj.getString("expiryDate");
                            if(owner.expiryDate==null || owner.expiryDate.equals("")){
                                Intent intent = new Intent(owner.getActivity(), OfferActivity.class);
                                intent.putExtra("payee_mobile_number", owner.msisdn);
                                owner.startActivity(intent);
                                return;
                            }


                        }
                        catch (JSONException e){
                            // A JSON error is logged and falls back to OfferActivity.
                            AppLogger.errorWithThrowable(e);
                            Intent intent = new Intent(owner.getActivity(), OfferActivity.class);
                            intent.putExtra("payee_mobile_number", owner.msisdn);
                            owner.startActivity(intent);
                            return;
                        }
                    }
                    Date startDate=null ;
                    Date endDate =null;
                    // Month names under "dd-MMM-yy" are read in English, whatever the device
                    // locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
                    Date today = Calendar.getInstance().getTime();
                    // Formatting today and parsing it back drops the time of day, so both dates
                    // sit at midnight and their difference is whole days.
                    String todayString = sdf.format(today);


                    try {
                        startDate = sdf.parse(owner.expiryDate);
                        endDate = sdf.parse(todayString);

                        // Positive when the expiry lies ahead and negative once it has passed. For
                        // example, an expiry three days ahead gives 259,200,000 ms, which
                        // DAYS.convert turns into 3; the conversion truncates toward zero.
                        long diff = startDate.getTime() - endDate.getTime();
                        owner.daysLeft = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    }catch (ParseException e){
                        // On a parse failure daysLeft keeps its previous value.
                        AppLogger.errorWithThrowable(e);
                    }

                    // An expiry up to 730 days away, or already past (negative daysLeft), shows
                    // the popup. Anything further out goes straight to OfferActivity.
                    if(owner.daysLeft <= 730){
                      owner.showExpiryPopup(true,owner.expiryDate.toString());
                    }
                    else{
                        Intent intent = new Intent(owner.getActivity(), OfferActivity.class);
                        intent.putExtra("payee_mobile_number", owner.msisdn);
                        owner.startActivity(intent);

                    }

                } else {
                    // A response flagged as unsuccessful skips the date check entirely.
                    Intent intent = new Intent(owner.getActivity(), OfferActivity.class);
                    intent.putExtra("payee_mobile_number", owner.msisdn);
                    owner.startActivity(intent);
                }
            }
        }

    }
}
