/*
 * Background progress task that asks the server whether the entered location is outstation, then
 * reconfigures the owner form from the answer. runInBackground sends the owner's circle code,
 * state name and pincode, plus the retailer code and outstation city name read from secure
 * preferences, through the form's facade. handleResponse stores a Y or N flag under the
 * isOutstation secure key. On Y it locks address copying and shows and pre-checks the consent,
 * biometric and tele-verification sections; on N it starts an address lookup for the chosen
 * billing address. owner.submitting is reset on every path through handleResponse.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class OutstationCheckTask extends BaseProgressTask {
    final PostpaidCafForm owner;
    /**
     * Used as the context for the request and for reading the outstation city name, while the
     * other preference calls use owner.context.
     */
    Activity activity;

    public OutstationCheckTask(PostpaidCafForm owner, Activity activity) {
        super(activity, true);
        this.owner = owner;
        this.activity = activity;

    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonRequest = new JSONObject();

            jsonObject.put("circleId", owner.circleCode);
            jsonObject.put("entOrgId", SecurePreferenceHelper.getSecureString(owner.context, "retailerCode"));
            jsonObject.put("stateName", owner.stateName);
            jsonObject.put("cityName", SecurePreferenceHelper.getSecureString(activity, "cityNameForOutstation"));
            jsonObject.put("pinCode", owner.pinCodeValue);

            // Any exception is logged and null is returned, so handleResponse then receives null.
            response = owner.cafFacade.checkOutstation(activity, jsonRequest, jsonObject);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }


    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            String strData = response.getData().toString();
            String strMessage = response.getMessage();
            if (strData != null) {
                if (response.isSuccess()) {
                    // The old flag is removed before the new result is parsed, so a parse failure
                    // below leaves no isOutstation value stored.
                    SecurePreferenceHelper.removeSecureValue(owner.context, "isOutstation");

                    try {
                        // The data must be an array whose first element is an object, e.g.
                        // [{"isOutstation":"Y"}]; if that key is missing, the result counts as N.
                        JSONArray arr = new JSONArray(strData);
                        JSONObject obj = new JSONObject(arr.getString(0));
                        String isOutstation = "";

                        if (obj.has("isOutstation")) {
                            isOutstation = obj.getString("isOutstation");
                        } else {
                            isOutstation = "N";
                        }


                        // The match ignores case, and any value other than Y or N stores nothing
                        // and starts no lookup.
                        if (isOutstation.equalsIgnoreCase("Y")) {
                            // Shows the server's own message for the outstation case.
                            owner.showMessageDialog(strMessage, false);
                            String isOutStation = "Y";
                            SecurePreferenceHelper.saveSecureString(owner.context, "isOutstation", isOutStation);
                            owner.outstationLayout.setVisibility(View.VISIBLE);


                            // If the copy checkbox was on, the residential fields are cleared
                            // first, because the checkbox is then unchecked and disabled.
                            if (owner.copyAddressCheck.isChecked()) {
                                owner.clearResidentialFields();
                            }


                            // Address copying is not available for outstation requests
                            owner.copyAddressCheck.setEnabled(false);
                            owner.copyAddressCheck.setChecked(false);
                            owner.copyAddressLayout.setEnabled(false);
                            owner.copyAddressCheck.setTextColor(Color.GRAY);
                            owner.copyAddressText.setTextColor(Color.GRAY);


                            // Outstation requests show and pre-check retailer consent, biometric authentication and tele-verification
                            if (SecurePreferenceHelper.getSecureString(owner.context, "isOutstation").equalsIgnoreCase("Y")) {
                                owner.retailerConsentLayout.setVisibility(View.VISIBLE);
                                owner.bioAuthLayout.setVisibility(View.VISIBLE);
                                owner.teleVerfLayout.setVisibility(View.VISIBLE);
                                owner.termsCheck.setChecked(true);
                                owner.teleVerfCheck.setChecked(true);
                                owner.bioAuthCheck.setChecked(true);
                            }

                            // When fromNeoActivity is false, the form is refilled from the
                            // submit_caf object inside the JSON in the hosting activity's
                            // orderDetailResponseDTO intent extra. A missing or unparsable extra
                            // goes to the inner catch and is only logged.
                            if (!owner.fromNeoActivity) {
                                String neoResponse_base64 = owner.parentFragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
                                JSONObject neoResponse = new JSONObject(neoResponse_base64);
                                JSONObject submitCafDetails = neoResponse.getJSONObject("submit_caf");
                                owner.restoreFromJson(submitCafDetails);
                            }


                        } else if (isOutstation.equalsIgnoreCase("N")) {
                            String isOutStation = "N";
                            SecurePreferenceHelper.saveSecureString(owner.context, "isOutstation", isOutStation);

                            // Look up state, city and pincode of the selected billing address
                            if (owner.billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential) {
                                String state = owner.raStateField.getText().toString();
                                String city = owner.raCityField.getText().toString();
                                String pincode = owner.raPincodeField.getText().toString();
                                new AddressLookupTask(owner, (Activity) owner.context, state, city, pincode, false).execute();
                            } else if (owner.billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official) {
                                String state = owner.oaStateField.getText().toString();
                                String city = owner.oaCityField.getText().toString();
                                String pincode = owner.oaPincodeField.getText().toString();
                                new AddressLookupTask(owner, (Activity) owner.context, state, city, pincode, false).execute();
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                } else {
                    // On an unsuccessful response, only the server message is shown and any
                    // isOutstation value stored earlier is left unchanged.
                    owner.showMessageDialog(strMessage, false);
                }
            }
            owner.submitting = false;
        } catch (Exception e) {
            // Any failure lands here, including a null response from runInBackground when getData
            // is called on it, so submitting is still reset.
            owner.submitting = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
