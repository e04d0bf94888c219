/*
 * Checks in the background whether a subscriber is an outstation customer and applies the result
 * to the fragment's session. The fragment's facade is called with step "step1". The response data
 * is read as a JSON array, and its first object decides the outcome. Success may mark the session
 * outstation and store the state details. Failure marks it non-outstation, may record a failure
 * message and a city list, then opens CIF confirmation.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class StateLookupTask extends
        BaseProgressTask {

    final SubscriberVerificationFragment fragment;
    /**
     * Request inputs passed straight to checkOutstationCustomer; only the constructor sets them.
     */
    String idNumber = "";
    String idType = "";
    String idValue = "";
    private Activity hostActivity;

    // Forwards the framework callbacks to the task's own handlers.
    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    public StateLookupTask(SubscriberVerificationFragment subscriberVerificationFragment,Activity activity,String idNumber,String idType,String idValue) {
        super(activity,true);
        this.fragment = subscriberVerificationFragment;
        this.hostActivity=activity;
        this.idNumber=idNumber;
        this.idType=idType;
        this.idValue=idValue;

    }

    @Override
    protected Response runInBackground(Void... params) {
        // Runs off the main thread; onPostExecute hands the Response unchanged to handleResponse.
        return fragment.postToPreFacade.checkOutstationCustomer(fragment.getActivity(),idNumber,idType,idValue,"step1");
    }

    @Override
    protected void handleResponse(Response response) {

        // The base handler runs first, before any result checks; a null response then does nothing
        // more here.
        super.handleResponse(response);

        if (response != null) {

            String cposState = null;
            String message = null;

            String data = response.getData() != null ? response.getData().toString() : null;
            message=response.getMessage();
            if (data != null) {

                if (data == null || data.isEmpty()) {
                    fragment.showMessage(response.getMessage(), true, "");
                } else {
                    // If parseArray yields null, nothing further happens: no message is shown and
                    // the session is not changed.
                    JSONArray jsonArray = JsonUtils.parseArray(data);
                    if (jsonArray != null) {
                        try {
                            fragment.session.getAddressData().setOutstationFailureMsg("");
                            if (response.isSuccess()) {
                                // Both keys must be on the first object; otherwise the success
                                // message is shown without updating the session.
                                if(jsonArray.getJSONObject(0).has("stateDetails") && jsonArray.getJSONObject(0).has("cposState")) {
                                    String stateDetails = jsonArray.getJSONObject(0).getString("stateDetails");
                                    cposState = jsonArray.getJSONObject(0).getString("cposState");
                                    // stateDetails is itself a JSON array string; it is stored raw
                                    // through setStateHashMap only if it parses.
                                    if (stateDetails != null && !stateDetails.isEmpty()){
                                        JSONArray jsonArrayDetails = JsonUtils.parseArray(stateDetails);
                                        if (jsonArrayDetails != null) {
                                            fragment.session.setIsOutstation("Y");
                                            fragment.session.getFormElementHolder().onResult("itrIsOutCircleCustomer", "Outstation", "19");
                                            fragment.session.getAddressData().setCposState(cposState);
                                            fragment.session.getAddressData().setStateHashMap(stateDetails.toString());
                                        }
                                    }

                                }
                                // The third argument is the outstation-check label, the same
                                // string VerificationCallback compares its label against.
                                fragment.showMessage(response.getMessage().toString(), true, fragment.getResources().getString(R.string.check_if_outstation_customer));
                            }else{
                                // Any unsuccessful response marks the customer non-outstation
                                // before the message is inspected.
                                fragment.session.setIsOutstation("N");
                                fragment.session.getFormElementHolder().onResult("itrIsOutCircleCustomer", "Individual", "19");
                                // A message equal to the pincode-not-present string is stored as
                                // the failure message, and the city list is not read.
                                if(message.equals(fragment.getResources().getString(R.string.state_pincode_not_present_in_the_system))){
                                    fragment.session.getAddressData().setOutstationFailureMsg(fragment.getResources().getString(R.string.state_pincode_not_present_in_the_system));
                                }
                                else if(!jsonArray.isEmpty()){
                                if(jsonArray.getJSONObject(0).has("cposState") && jsonArray.getJSONObject(0).has("listOfCity")){
                                cposState = jsonArray.getJSONObject(0).getString("cposState");
                                JSONArray jsonArrayListOfCity = jsonArray.getJSONObject(0).getJSONArray("listOfCity");
                                fragment.session.getAddressData().setCposState(cposState);
                                if (hasItems(jsonArrayListOfCity)) {
                                    fragment.session.getAddressData().setOutstationFailureMsg(fragment.getResources().getString(R.string.oustation_city_array_present));
                                    fragment.session.getVerification().getSubDetails().setDbCity(jsonArrayListOfCity);
                                    }
                                }

                                }
                                MainPostToPreActivity mainActivity = (MainPostToPreActivity) fragment.getActivity();
                                // Unless a JSONException was thrown above, every unsuccessful
                                // response ends here: the step count is set to 5 before CIF
                                // confirmation opens.
                                MainPostToPreActivity.setStepCount(5);
                                fragment.openCifConfirmation();
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged; no message is shown and the flow does
                            // not advance.
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                }
            } else {

                // Reached when the response carries no data.
                fragment.showMessage(response.getMessage(), true, "");
            }

        }


    }

    /**
     * True only for a non-null array whose isEmpty() is false.
     */
    private boolean hasItems(JSONArray jsonArray) {
        return jsonArray != null && !jsonArray.isEmpty();
    }


}
