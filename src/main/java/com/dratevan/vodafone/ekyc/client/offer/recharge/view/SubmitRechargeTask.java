/*
 * Submits a new connection request in the background, using the retailer id, circle code and
 * customer number held by OfferActivity plus the plan and channel values given at construction. On
 * success it opens MainUCEActivity with the customer's number when showUcE is set, and does
 * nothing more otherwise. On failure it passes the reply to OfferActivity.handleError.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;

public class SubmitRechargeTask extends BaseProgressTask {
    final OfferActivity activity;
    Response response = null;
    private Activity context;
    private String mobileNo, source, tariffId, channel, productType, offerCode, planCode;
    private boolean showUcE = false;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    public SubmitRechargeTask(OfferActivity activity, Activity context, String mobileNo, String planCode, String offerCode, String productType, String channel, String source, String tariffId, boolean showUcE) {
        super(context, true);
        this.activity = activity;
        this.context = context;
        this.mobileNo = mobileNo;
        this.source = source;
        this.tariffId = tariffId;
        this.channel = channel;
        this.productType = productType;
        this.offerCode = offerCode;
        this.planCode = planCode;
        this.showUcE = showUcE;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Activity fields are read on the background thread when the task runs, not when it is
        // built, and the last argument is always an empty string.
        response = activity.networkClient.requestNewConnection(context, activity.retailerId, activity.circleCode, mobileNo, activity.customerMobileNo, planCode, offerCode,
                productType, channel, source, tariffId, "");
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        // Base handling runs before the checks; a null response or null data ends the method
        // without any message.
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData() != null ? response.getData().toString() : null;
            if (data != null) {
                if (response.isSuccess()) {
                    if(showUcE){
                        Intent i = new Intent(activity.context, MainUCEActivity.class);
                        // MainUCEActivity receives the activity's customerMobileNo, not the
                        // mobileNo given to this task.
                        i.putExtra("CUSTOMER_MOBILENO", activity.customerMobileNo);
                        activity.startActivity(i);
                    }
                } else {
                    OfferActivity.handleError(activity, data, response);
                }
            }
        }
    }
}
