/*
 * Fetches store status in the background and then decides whether to open the offer screen or show
 * an expiry popup on the HomeScreenFragment. runInBackground asks the fragment's homeFacade for
 * the status, using the request from buildCircleRequest. handleResponse reads the reply and writes
 * expiryDate and daysLeft back onto the fragment before any call to showExpiryPopup. Most branches
 * that do not end in a popup start OfferActivity with the fragment's msisdn as
 * payee_mobile_number.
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
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class OfferCheckTask extends BaseProgressTask {

    /**
     * Holds the last reply from runInBackground; handleResponse works on the value passed to it
     * instead.
     */
    Response response = null;
    final HomeScreenFragment homeScreen;
    private Activity activity;

    public OfferCheckTask(HomeScreenFragment homeScreenFragment, Activity ctx) {
        super(ctx, true);
        homeScreen = homeScreenFragment;
        activity = ctx;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Reads homeFacade and buildCircleRequest from the fragment, so both must be ready before
        // the task runs.
        response = homeScreen.homeFacade.fetchStoreStatus(activity, homeScreen.buildCircleRequest());
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        // The base class's handling runs first, before any screen is opened.
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData().toString();

            if (data != null) {
                // On success with non-empty data, the reply must be a JSON array whose first
                // object carries expiryDate. A missing key, an empty value or unparseable JSON
                // sends the user straight to OfferActivity. With empty data, the fragment's
                // earlier expiryDate is used as is.
                if (response.isSuccess()) {
                    if (!data.isEmpty()) {
                        try {
                            JSONArray jsonResponse = new JSONArray(data);
                            JSONObject jsonObject = jsonResponse.getJSONObject(0);
                            if (jsonObject.has("expiryDate")) {
                                homeScreen.expiryDate = jsonObject.getString("expiryDate");
                                if (homeScreen.expiryDate == null || homeScreen.expiryDate.equals("")) {
                                    Intent i = new Intent(homeScreen.getActivity(), OfferActivity.class);
                                    i.putExtra("payee_mobile_number", homeScreen.msisdn);
                                    homeScreen.startActivity(i);
                                    return;
                                }
                            } else {
                                Intent i = new Intent(homeScreen.getActivity(), OfferActivity.class);
                                i.putExtra("payee_mobile_number", homeScreen.msisdn);
                                homeScreen.startActivity(i);
                                return;
                            }
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            Intent i = new Intent(homeScreen.getActivity(), OfferActivity.class);
                            i.putExtra("payee_mobile_number", homeScreen.msisdn);
                            homeScreen.startActivity(i);
                            return;
                        }
                    }

                    // Both dates go through the same dd-MMM-yy English format, so today's time of
                    // day is dropped and the difference counts calendar days: an expiry of
                    // 15-Mar-24 against today 10-Mar-24 gives 5. TimeUnit.DAYS.convert truncates
                    // any partial day toward zero.
                    SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
                    String sysDate = sd.format(Calendar.getInstance().getTime());

                    try {
                        homeScreen.daysLeft = (int) TimeUnit.DAYS.convert(sd.parse(homeScreen.expiryDate).getTime()
                                - sd.parse(sysDate).getTime(), TimeUnit.MILLISECONDS);
                    } catch (ParseException e) {
                        // If parsing fails, daysLeft keeps whatever value the fragment already
                        // held.
                        AppLogger.errorWithThrowable(e);
                    }

                    // A count of 730 or fewer shows the expiry popup, and that includes a negative
                    // count for a date already past; a larger count goes to the offer screen.
                    if (homeScreen.daysLeft <= 730) {
                        homeScreen.showExpiryPopup(true, homeScreen.expiryDate.toString());
                    } else {
                        Intent i = new Intent(homeScreen.getActivity(), OfferActivity.class);
                        i.putExtra("payee_mobile_number", homeScreen.msisdn);
                        homeScreen.startActivity(i);
                    }
                } else {
                    // A failure reply is routed by its message. The invalid-number text opens the
                    // offer screen flagged isCrossPlatRecharge, and the newly-acquired text shows
                    // the popup with the message itself. Any other or empty message opens the
                    // plain offer screen. Both matches ignore case but otherwise need the exact
                    // text, including the dash in the second.
                    String message = response.getMessage();
                    if (message != null && !message.equals("")) {
                        if (message.equalsIgnoreCase("Invalid Vodafone Number")) {
                            Intent i = new Intent(homeScreen.getActivity(), OfferActivity.class);
                            i.putExtra("payee_mobile_number", homeScreen.msisdn);
                            i.putExtra("isCrossPlatRecharge", true);
                            homeScreen.startActivity(i);
                        } else if (message.equalsIgnoreCase("Newly Acquired Customer – please do an FRC recharge")) {
                            homeScreen.showExpiryPopup(false, message);
                        } else {
                            Intent i = new Intent(homeScreen.getActivity(), OfferActivity.class);
                            i.putExtra("payee_mobile_number", homeScreen.msisdn);
                            homeScreen.startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(homeScreen.getActivity(), OfferActivity.class);
                        i.putExtra("payee_mobile_number", homeScreen.msisdn);
                        homeScreen.startActivity(i);
                    }
                }
            }
        }
    }

}
