/*
 * Fetches one of two offer sets for OfferActivity's pager and marks the BestOfferFragment pages
 * with the outcome. For type 2 it first asks for customer details to learn the subscriber's state
 * and circle id, then requests offers built from them; for type 1 it sends buildOffersRequest. The
 * UI step sets offersLoaded, reports failures with toasts and FAILURE marks, then parses the reply
 * as a JSON array and passes a non-empty one to showOffers or show121Offers. Type 1 touches only
 * page 0; type 2 failures mark pages from index 1, its successes every page.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class OffersFetchTask extends AsyncTask<Void, Void, Response> {

    final OfferActivity activity;

    private Response response;
    private Activity context;

    // 2 = EShop offers, 1 = 121 offers
    private int offerType;

    private String stateCode = "";

    public OffersFetchTask(OfferActivity activity, Activity context, int offerType, boolean showDialog) {
        this.activity = activity;
        this.context = context;
        this.offerType = offerType;
        // The name passed to the customer details request depends on whether SumeruCircle is
        // present in the session preferences.
        if(activity.sessionPrefs.hasValue("SumeruCircle")){
            this.stateCode = "getStateCodeSumeru";
        } else {
            this.stateCode = "getStateCode";
        }
        // Shown at construction and dismissed again by onPreExecute once execute() is called.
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
        return fetchOffers(params);
    }

    protected Response fetchOffers(Void... params) {
        // For any type other than 1 or 2 no request is sent and the field is returned as it
        // stands.
        if (offerType == 2) {
            String retailerEtopNo, circleCode;
            String getStateVal, getCircleIdVal;
            retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
            circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
            // Retailer number and circle code come from secure preferences, and the product type
            // is fixed to Prepaid.
            response = activity.networkClient.requestCustomerDetails(context, retailerEtopNo, circleCode, "", "Prepaid", stateCode);
            // If the details call fails, that failed reply is what the method returns, so
            // handleOffers reports it.
            if (response.isSuccess()) {
                // Read the subscriber's state and circle id, then request the offers for them
                String value = response.getData().toString();
                // Both start empty and stay empty when a level is missing or null, so the offers
                // request is then built with empty values.
                getStateVal = getCircleIdVal = "";
                try {
                    JSONArray jsonArray = new JSONArray(value);
                    if (jsonArray.length() > 0) {
                        // Only the first array element is read: circleId sits under
                        // metaInfo.consumerReqInfo, and state sits under
                        // sRVgetSubscriberProfileDataResp.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if(jsonObject.has("metaInfo") && !jsonObject.isNull("metaInfo")){
                            JSONObject metaInfoObj = jsonObject.getJSONObject("metaInfo");
                            if(metaInfoObj.has("consumerReqInfo") && !metaInfoObj.isNull("consumerReqInfo")){
                                JSONObject consumerInfoObj = metaInfoObj.getJSONObject("consumerReqInfo");
                                if(consumerInfoObj.has("circleId") && !consumerInfoObj.isNull("circleId")){
                                    getCircleIdVal = consumerInfoObj.getString("circleId");
                                }
                            }
                        }
                        if(jsonObject.has("sRVgetSubscriberProfileDataResp") && !jsonObject.isNull("sRVgetSubscriberProfileDataResp")){
                            JSONObject subscribersObj = jsonObject.getJSONObject("sRVgetSubscriberProfileDataResp");
                            if(subscribersObj.has("state") && !subscribersObj.isNull("state")){
                                getStateVal = subscribersObj.getString("state");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the offers request below still goes out
                    // with whatever values were read before it.
                    AppLogger.errorWithThrowable(e);
                }
                response = activity.networkClient.requestFromJson(context,activity.buildStateCodeRequest(
                        getStateVal,getCircleIdVal));
            }
        } else if (offerType == 1) {
            response = activity.networkClient.requestFromJson(context, activity.buildOffersRequest());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        handleOffers(response);
    }

    protected void handleOffers(Response response) {
        Fragment testFragment;
        activity.offersLoaded = true;
        if (!response.isSuccess()) {
            OfferActivity.handleError(activity, response.getData().toString(), response);
            // Only type 1 failures raise messages here.
            if (offerType == 1) {
                // The three listed messages go to showToast. Any other message gets two short
                // toasts, the server text and an Unable to fetch line that reads 121 Offers, since
                // offerType is 1 here.
                if (!response.getMessage().equalsIgnoreCase("No best offers at present. Please check the open market offers") &&
                        !response.getMessage().equalsIgnoreCase("The mobile number entered is Invalid. Please check the number and try again") &&
                        !response.getMessage().equalsIgnoreCase("We are facing connectivity issues. Please try again or check open market offers")) {
                    Toast.makeText(activity.context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    Toast.makeText(activity.context, "Unable to fetch "
                            + (offerType == 2 ? "EShop Offers" : "121 Offers"), Toast.LENGTH_SHORT).show();
                } else {
                    activity.showToast(response.getMessage());
                }
            }
            // Non-type-1 failures mark pages from index 1 up and return, so their data is never
            // parsed.
            if (offerType != 1) {
                for (int i = 1; i < activity.offers.size(); i++) {
                    testFragment = activity.fragmentPagerAdapter.getItem(i);
                    if ((testFragment != null) && (testFragment instanceof BestOfferFragment)) {
                        ((BestOfferFragment) testFragment).updateOffers("FAILURE");
                    }
                }
                return;
            } else {
                // Type 1 marks page 0 only and does not return, so the failure's data still goes
                // through the parse below.
                testFragment = activity.fragmentPagerAdapter.getItem(0);
                if ((testFragment != null) && (testFragment instanceof BestOfferFragment)) {
                    ((BestOfferFragment) testFragment).updateOffers("FAILURE");
                }
            }
        }
        try {
            JSONArray jsonArray = new JSONArray(response.getData().toString());
            // An empty array shows nothing and leaves the page marks as they are.
            if (jsonArray.length() != 0) {
                if (offerType == 2) {
                    Fragment testFragmentEshop;
                    OfferActivity.showOffers(activity, jsonArray);
                    for (int i = 0; i <activity.offers.size(); i++) {
                        testFragmentEshop = activity.fragmentPagerAdapter.getItem(i);
                        if ((testFragmentEshop != null) && (testFragmentEshop instanceof BestOfferFragment)) {
                            ((BestOfferFragment) testFragmentEshop).updateOffers("SUCCESS");
                        }
                    }
                } else if (offerType == 1) {
                    OfferActivity.show121Offers(activity, jsonArray);
                    testFragment = activity.fragmentPagerAdapter.getItem(0);
                    if ((testFragment != null) && (testFragment instanceof BestOfferFragment)) {
                        ((BestOfferFragment) testFragment).updateOffers("SUCCESS");
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is toasted and logged, and super.onPostExecute still runs afterwards.
            Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
            AppLogger.errorWithThrowable(e);
        }
        super.onPostExecute(response);
    }
}
