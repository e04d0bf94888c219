/*
 * Checks in the background whether the customer counts as outstation for the given state, and
 * records the answer on the fragment's activation object. The service call passes the mobile
 * number, customer type, state code and the fixed stage label "step2". On success, the first array
 * entry must carry both stateDetails and cposState. When it does, the task marks the customer
 * outstation "Y", stores cposState and the raw stateDetails string on the address data, and shows
 * the response message. A non-success reply marks "N" and moves to subscriber consent with the
 * error text given at construction.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class CposStateTask extends BaseProgressTask {
    final PostToPreCifConfirmationFragment owner;
    String mobileNumber = "";
    String customerType = "";
    String stateCode = "";
    /**
     * Passed to navigateToSubscriberConsent only when the check is not successful.
     */
    private String errorMessage = "";
    private Activity activity;

    public CposStateTask(final PostToPreCifConfirmationFragment owner, final Activity activity, final String cpMobileNumber, final String custType, final String cState, final String cpoError) {
        super(activity, true);
        this.owner = owner;
        this.activity = activity;
        this.mobileNumber = cpMobileNumber;
        this.customerType = custType;
        this.stateCode = cState;
        this.errorMessage = cpoError;
    }

    @Override
    protected Response runInBackground(final Void... params) {
        // Unlike the list tasks, this call does not first check activationObj, and it uses the
        // owner's activity rather than the stored one.
        return owner.activationService.checkOutstationCustomer(this.owner.getActivity(), this.mobileNumber, customerType, stateCode, "step2");
    }

    @Override
    protected void handleResponse(final Response rsp) {
        final String dateValue;
        final String stateValue;
        try {
            super.handleResponse(rsp);
            if(rsp != null) {
                String responseData = rsp.getData().toString();
                // The array is parsed before the success check, so it is also built for failure
                // replies, where it goes unused.
                final JSONArray dataArray = JsonUtils.parseArray(responseData);
                String customMessage = rsp.getMessage();
                if(responseData != null) {
                    try {
                        if(rsp.isSuccess()) {
                            if(responseData != null || !responseData.equalsIgnoreCase("")) {
                                if (!((dataArray.isEmpty()))) {
                                    // Only the first element is examined. Both keys must be
                                    // present, or nothing is updated and no dialog appears.
                                    if (dataArray.getJSONObject(0).has("stateDetails") && dataArray.getJSONObject(0).has("cposState")) {
                                        stateValue = dataArray.getJSONObject(0).getString("stateDetails");
                                        dateValue = dataArray.getJSONObject(0).getString("cposState");

                                        if (stateValue != null && !stateValue.isEmpty()) {
                                            // The stateDetails string is parsed again as a JSON
                                            // array. The parsed array serves only as a non-null
                                            // test; the original string is what gets stored.
                                            final JSONArray stateArray = JsonUtils.parseArray(stateValue);

                                            if (stateArray != null) {
                                                owner.activationObj.setIsOutstation("Y");
                                                owner.activationObj.getAddressData().setCposState(dateValue);
                                                owner.activationObj.getAddressData().setStateHashMap(stateValue.toString());
                                            }
                                            // The message dialog appears whenever stateDetails is
                                            // non-empty, even if it did not parse into an array.
                                            owner.showAlertDialog(customMessage, true);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any non-success reply counts as not outstation, and the flow
                            // continues to subscriber consent.
                            owner.activationObj.setIsOutstation("N");
                            owner.navigateToSubscriberConsent(this.errorMessage);
                        }
                    } catch (final JSONException e) {
                        // Only JSONException is caught here; other exceptions reach the outer
                        // catch, which also clears the flag.
                        AppLogger.errorWithThrowable(e);
                    }
                }
                // The reset happens only for a non-null reply; a null reply leaves isCheckedFlag
                // unchanged unless an exception occurs.
                owner.isCheckedFlag = false;
            }
        } catch (Exception e) {
            owner.isCheckedFlag = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
