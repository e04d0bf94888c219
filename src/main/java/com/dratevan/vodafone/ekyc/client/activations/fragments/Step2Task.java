/*
 * Background task that asks the activation facade whether the customer is an outstation customer,
 * using the "step2" label, and routes the owner fragment by the reply. A successful reply with
 * state details marks the session as outstation, stores the CPOS state and the raw state details,
 * and shows an alert. A failed reply marks the session as not outstation and continues to a
 * consent screen. Each call of handleResponse clears the owner's retrying flag.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class Step2Task extends BaseProgressTask {
    final SummaryActivationFragment owner;

    String arg1 = "";
    String arg2 = "";
    String arg3 = "";
    /**
     * Message handed to openSubscriberConsent when the reply fails and frcMandatoryCircles is
     * false.
     */
    private String errorMessage = "";
    private Activity activity23;

    public Step2Task(SummaryActivationFragment f, Activity activity, String args1, String args2,
            String args3, String msg) {
        super(activity, true);
        this.owner = f;
        this.activity23 = activity;
        this.arg1 = args1;
        this.arg2 = args2;
        this.arg3 = args3;
        this.errorMessage = msg;

    }

    @Override
    protected Response runInBackground(Void... args0) {

        // There is no session check here, so owner.activationFacade must already be set when the
        // task runs.
        return owner.activationFacade.checkOutstationCustomer(owner.getActivity(), arg1, arg2, arg3, "step2");

    }

    @Override
    protected void handleResponse(final Response result) {
        try {

            super.handleResponse(result);
            if (result != null) {
                // getData() is dereferenced directly, so a null payload throws here and ends in
                // the outer catch, which logs it and clears the retrying flag.
                final String response2 = result.getData().toString();
                JSONArray j = JsonUtils.parseArray(response2);
                String msg = result.getMessage();

                if (response2 != null) {
                    try {
                        if (result.isSuccess()) {
                            if (response2 != null || !response2.equalsIgnoreCase("")) {
                                if (!j.isEmpty()) {
                                    // Only the first array element is read, and both stateDetails
                                    // and cposState must be present. A successful reply without
                                    // them, or with an empty array, changes nothing but the
                                    // retrying flag.
                                    if (j.getJSONObject(0).has("stateDetails")
                                            && j.getJSONObject(0).has("cposState")) {
                                        String stateDetails = j.getJSONObject(0).getString(
                                                "stateDetails");
                                        String cposState = j.getJSONObject(0).getString("cposState");

                                        if (stateDetails != null && !stateDetails.isEmpty()) {
                                            // stateDetails is itself a JSON array held as a
                                            // string. The session is updated only when it parses,
                                            // but the alert with the server message is shown for
                                            // any non-empty stateDetails.
                                            JSONArray x = JsonUtils.parseArray(stateDetails);
                                            if (x != null) {
                                                owner.activationSession.setIsOutstation("Y");
                                                owner.activationSession.getOutstationDetails().setCposState(cposState);
                                                owner.activationSession.getOutstationDetails().setStateHashMap(stateDetails.toString());
                                            }
                                            owner.showOutstationAlert(msg, true);
                                        }
                                    }
                                }
                            }
                        } else {
                            // The order of steps matters: the session is marked "N" before the
                            // next screen opens. The consent fragment opens when
                            // frcMandatoryCircles is set; otherwise the subscriber consent screen
                            // opens with the message given to the constructor.
                            owner.activationSession.setIsOutstation("N");

                            if (owner.frcMandatoryCircles) {
                                owner.showConsentFragment(false);
                            } else {

                                owner.openSubscriberConsent(this.errorMessage);

                            }

                        }


                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }

            // The flag is reset on the normal path and in the outer catch, so a failure above
            // still leaves it false.
            owner.isRetrying = false;
        } catch (Exception e) {
            owner.isRetrying = false;
            AppLogger.errorWithThrowable(e);
        }
    }

}
