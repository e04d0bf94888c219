/*
 * Checks on a background thread whether the subscriber's number belongs to an outstation customer,
 * and records the result in the owning SubscriberDetailsFragment's userSession. The constructor
 * captures the number, circle and type, which are sent to checkOutstationCustomer with the "step1"
 * marker; handleResponse then parses the JSON array payload. A success marks the session as
 * outstation when state details come back, and shows a message dialog. A failure marks it
 * non-outstation, stores a failure message or city list, sets the flow to five steps and navigates
 * to confirmation. submitInProgress is cleared after every response.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class Step1Task extends BaseProgressTask
{
    final SubscriberDetailsFragment owner;
    String phoneNumber = "";
    String circle = "";
    String type = "";
    private Activity callerActivity;
    public Step1Task(SubscriberDetailsFragment fragment, Activity e, String phoneNumber, String circle, String type)
    {
        // The progress indicator is always shown for this task.
        super(e, true);
        owner = fragment;
        callerActivity = e;
        this.phoneNumber = phoneNumber;
        this.circle = circle;
        this.type = type;
    }

    @Override
    protected Response runInBackground(Void... voids)
    {
        Response response = owner.cachedActivationFacade.checkOutstationCustomer(owner.getActivity(), phoneNumber, circle, type, "step1");
        return response;
    }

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
    @Override
    protected void handleResponse(Response response)
    {

        try
        {
            super.handleResponse(response);
            if (response != null)
            {
                // A missing payload becomes null and falls through to a plain message dialog
                // below.
                String jsonString = response.getData() != null ? response.getData().toString() : null;
                String errorString = response.getMessage();

                if (jsonString != null) {
                    if (jsonString != null && !jsonString.isEmpty()) {
                        // When parseArray yields null, neither a dialog nor navigation follows;
                        // only submitInProgress is cleared.
                        JSONArray respFRC = JsonUtils.parseArray(jsonString);

                        if (respFRC != null) {
                            try {
                                // Cleared before either branch, so a failure message from an
                                // earlier check does not carry over.
                                owner.userSession.getOutstationDetails().setOutstationFailureMsg("");
                                if (response.isSuccess()) {

                                    // Both keys must be on the first element; stateDetails arrives
                                    // as a string holding a JSON array, so it is parsed a second
                                    // time before being stored.
                                    if (hasItems(respFRC) && respFRC.getJSONObject(0).has("stateDetails") && respFRC.getJSONObject(0).has("cposState")) {

                                        String stateDetails = respFRC.getJSONObject(0).getString("stateDetails");
                                        String cposState = respFRC.getJSONObject(0).getString("cposState");

                                        if (stateDetails != null && !stateDetails.isEmpty()) {

                                            JSONArray stateDetailsArray = JsonUtils.parseArray(stateDetails);

                                            if (stateDetailsArray != null) {
                                                owner.userSession.setIsOutstation("Y");
                                                owner.userSession.getOutstationDetails().setCposState(cposState);
                                                owner.userSession.getOutstationDetails().setStateHashMap(stateDetails.toString());
                                            }
                                        }
                                    }
                                    // The dialog is shown on every success, whether or not the
                                    // session was marked outstation, with the
                                    // check_if_outstation_customer text as its third argument.
                                    owner.showMessageDialog(response.getMessage().toString(), true, owner.getResources().getString(R.string.check_if_outstation_customer));
                                } else {
                                    owner.userSession.setIsOutstation("N");
                                    // The pincode message is matched by exact text and takes
                                    // precedence over the city list; only a non-empty listOfCity
                                    // sets the city failure message and the subscriber's city
                                    // list.
                                    if (errorString.equals(owner.getResources().getString(R.string.state_pincode_not_present_in_the_system)))
                                    {
                                        owner.userSession.getOutstationDetails().setOutstationFailureMsg(owner.getResources().getString(R.string.state_pincode_not_present_in_the_system));
                                    }
                                    else if(hasItems(respFRC) && respFRC.getJSONObject(0).has("cposState") && respFRC.getJSONObject(0).has("listOfCity")){
                                        String cposState = respFRC.getJSONObject(0).getString("cposState");
                                        JSONArray cityArray = respFRC.getJSONObject(0).getJSONArray("listOfCity");
                                        owner.userSession.getOutstationDetails().setCposState(cposState);
                                        if (cityArray != null && hasItems(cityArray)) {
                                            owner.userSession.getOutstationDetails().setOutstationFailureMsg(owner.getResources().getString(R.string.oustation_city_array_present));
                                            owner.userSession.getNewConnectionDetails().getSubscriberDetails().setDbCity(cityArray);
                                        }
                                    }
                                    MainActivationsActivity activity = ((MainActivationsActivity) owner.getActivity());
                                    // The failure path always continues into a five-step flow and
                                    // the confirmation screen, whichever failure message was
                                    // stored.
                                    MainActivationsActivity.setTotalSteps(5);
                                    owner.navigateToConfirmation();
                                }

                            } catch (JSONException e) {
                                // A JSON error here skips the dialog and the navigation but still
                                // reaches the submitInProgress reset.
                                AppLogger.errorWithThrowable(e);
                            }

                        }

                    } else {
                        owner.showMessageDialog(response.getMessage().toString(), true, "");
                    }

                } else {
                    owner.showMessageDialog(response.getMessage().toString(), true, "");
                }

            }
            owner.submitInProgress = false;
        } catch (Exception e) {
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }

    }
    /**
     * Returns false for null, otherwise the negation of isEmpty() on the array.
     */
    private boolean hasItems(JSONArray respFRC) {
        return respFRC != null && !respFRC.isEmpty();
    }
}
