/*
 * Checks the entered state, city and pincode with the server for the owning submit fragment, and
 * on success moves the postpaid flow to its next screen. runInBackground puts the owner's circle
 * code and the three values into a JSON request for the owner's cafFacade. It returns that
 * facade's Response, or null if anything throws. handleResponse then saves the owner's built
 * submit form to secure preferences. It replaces the main container with one of two fragments,
 * chosen by a stored outstation flag. Every path through handleResponse clears the owner's
 * submitInProgress flag.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.app.FragmentManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

public class AddressVerificationTask extends BaseProgressTask {

    Activity activity;

    String stateName;

    String cityName;

    String pincode;

    /**
     * Supplies circleCode, cafFacade and context for the request, and receives the fragment
     * transaction and the cleared in-progress flag afterwards.
     */
    final PostPaidSubmitCafFragment owner;

    public AddressVerificationTask(final PostPaidSubmitCafFragment owner, final Activity activity,
                                   String stateName, String cityName, String pincode) {
        super(activity, true);

        this.owner = owner;
        this.activity = activity;
        this.stateName = stateName;
        this.cityName = cityName;
        this.pincode = pincode;


    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;
        JSONObject inParams;
        try {
            inParams = new JSONObject();
            // Sent as an empty object; nothing in this task reads it after the call.
            JSONObject outParams = new JSONObject();
            inParams.put("circleId", owner.circleCode);
            inParams.put("stateName", this.stateName);
            inParams.put("cityName", this.cityName);
            inParams.put("pincode", this.pincode);
            // If any put or this call throws, response stays null and handleResponse does nothing
            // but reset the owner's in-progress flag.
            response = owner.cafFacade.validateAddress(activity, outParams, inParams);


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }
        return response;
    }

    @Override
    protected void handleResponse(final Response response) {
        try {
            // Base handling runs first for every response, including null, before any branching
            // here.
            super.handleResponse(response);
            if (response != null) {

                String data = response.getData().toString();
                String msg = response.getMessage();
                if (data != null) {
                    if (response.isSuccess()) {

                        String isOutstation = SecurePreferenceHelper.getSecureString(owner.context, "isOutstation");
                        JSONObject submitcafObj = owner.buildSubmitForm();
                        // The form is built and saved under submitcafjson before the screen is
                        // replaced, so it is stored whichever of the two fragments comes next.
                        SecurePreferenceHelper.saveSecureString(owner.context, "submitcafjson", submitcafObj.toString());
                        // A stored value of Y, in any letter case, routes to retailer consent with
                        // 8 total steps; any other value routes to subscriber verification with 7.
                        // If the preference comes back null, this call throws, and the catch below
                        // logs it and still clears submitInProgress.
                        if (isOutstation.equalsIgnoreCase("Y")) {
                            PostPaidMainActivity3To6 v = (PostPaidMainActivity3To6) owner.getActivity();
                            PostPaidMainActivity3To6.setTotalSteps(8);

                            FragmentManager fragmentManager = owner.getFragmentManager();
                            owner.transaction = fragmentManager.beginTransaction();
                            final RetailerConsentFragment retailerConsentFragment = new RetailerConsentFragment();
                            owner.getActivity().setTitle("Retailer Consent");
                            owner.transaction.replace(R.id.framelayout_main_container, retailerConsentFragment);
                            owner.transaction.commit();
                        } else {
                            PostPaidMainActivity3To6 v = (PostPaidMainActivity3To6) owner.getActivity();
                            PostPaidMainActivity3To6.setTotalSteps(7);

                            FragmentManager fragmentManager = owner.getFragmentManager();
                            owner.transaction = fragmentManager.beginTransaction();
                            final SubscriberVerificationFragment subscriberVerificationFragment = new SubscriberVerificationFragment();
                            owner.getActivity().setTitle("PostPaid Subscriber Verification");
                            owner.transaction.replace(R.id.framelayout_main_container, subscriberVerificationFragment);
                            owner.transaction.commit();
                        }
                    } else {
                        // Validation failure shows the response message and leaves the current
                        // fragment in place.
                        owner.showMessageDialog(msg, false);
                    }
                } else {
                    owner.showMessageDialog(msg, false);
                }
            }
            // Also reached for a null response, so the flag is cleared even when no response came
            // back.
            owner.submitInProgress = false;
        } catch (Exception e) {
            // Any exception from navigation or form building still clears the flag before it is
            // logged.
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }


}
