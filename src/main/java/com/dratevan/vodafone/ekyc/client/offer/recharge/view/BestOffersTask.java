/*
 * Loads best offers for the retailer in the background and feeds them into the offer pager of the
 * owning OfferActivity. The background step sends the retailer details request through the
 * activity's network client and keeps the reply in a field. The UI step marks offers as loaded. It
 * then either reports the error and flags each BestOfferFragment page with FAILURE, or parses the
 * bestOffers array, hands it to OfferActivity.showBestOffers and flags the pages with SUCCESS. All
 * state it reads or changes lives on the activity.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class BestOffersTask extends AsyncTask<Void, Void, Response> {

    final OfferActivity activity;

    private Response response;
    private Activity context;

    private String stateCode = "";

    /**
     * The progress dialog is shown when the task is built, and onPreExecute dismisses it once
     * execute() is called on the UI thread, so it stays up only in between.
     */
    public BestOffersTask(OfferActivity activity, Activity context, int offerType, boolean showDialog) {
        this.activity = activity;
        this.context = context;
        this.stateCode = "getStateCodeSumeru";

        if ((activity.progressDialog != null) && (!activity.progressDialog.isShowing())) {
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected Response doInBackground(Void... params) {
        return fetchStateCode(params);
    }

    protected Response fetchStateCode(Void... params) {
        response = activity.networkClient.requestFromJson(context, activity.getRetailerDetails());
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        handleBestOffers(response);
    }

    protected void handleBestOffers(Response response) {
        Fragment testFragment;
        // Set before the outcome is checked, so it is true after both success and failure.
        activity.offersLoaded = true;
        if (!response.isSuccess()) {
            OfferActivity.handleError(activity, response.getData().toString(), response);
            // The loop bound comes from activity.offers, and getItem is called for each index
            // below it; pages that are not BestOfferFragment instances are skipped.
            for (int i = 0; i < activity.offers.size(); i++) {
                testFragment = activity.fragmentPagerAdapter.getItem(i);
                if ((testFragment != null) && (testFragment instanceof BestOfferFragment)) {
                    ((BestOfferFragment) testFragment).updateOffers("FAILURE");
                }
            }
            // Replies announcing a new version skip the exit dialog; every other failure message
            // is shown in it.
            if (!response.getMessage().toString().contains("There is a new version available.")) {
                activity.showExitDialog(response.getMessage().toString(), response.isSuccess());
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response.getData().toString());
                JSONArray jsonArray = jsonObject.getJSONArray("bestOffers");
                // An empty array leaves the pages untouched: nothing is shown and no status is
                // set.
                if (jsonArray.length() != 0) {
                    OfferActivity.showBestOffers(activity, jsonArray);
                    for (int i = 0; i < activity.offers.size(); i++) {
                        testFragment = activity.fragmentPagerAdapter.getItem(i);
                        if ((testFragment != null) && (testFragment instanceof BestOfferFragment)) {
                            ((BestOfferFragment) testFragment).updateOffers("SUCCESS");
                        }
                    }
                }
            } catch (JSONException e) {
                // A body that is not a JSON object, or has no bestOffers array, ends here with a
                // toast and a log entry, and the pages keep their previous state.
                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                AppLogger.errorWithThrowable(e);
            }
            super.onPostExecute(response);
        }
    }
}
