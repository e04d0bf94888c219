/*
 * Asks the server whether the residential location is outstation for the retailer, then reshapes
 * the PostPaidSubmitCafFragment form to match. runInBackground puts values from the owner and from
 * saved preferences into additionalParam and calls checkOutstation with an empty dataElement.
 * handleResponse reads isOutstation from the first array element and saves it. "Y" shows the
 * outstation section, stops address copying and ticks the consent, bio-auth and tele-verification
 * boxes; "N" starts an AddressVerificationTask for the chosen billing address.
 * owner.submitInProgress is cleared at the end and in the catch block.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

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
    final PostPaidSubmitCafFragment owner;
    /**
     * Used for the cityNameForOutstation lookup and as the context for the facade call.
     */
    Activity activity;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    public OutstationCheckTask(PostPaidSubmitCafFragment owner, Activity activity) {
        // The base task is always told true, whereas AadharVerifyTask takes this flag from its
        // caller.
        super(activity, true);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Stays null if building the parameters or the call throws; handleResponse then throws on
        // it and its outer catch clears submitInProgress.
        Response response = null;
        try{
            JSONObject additionalParam = new JSONObject();
            // Sent empty, so every input travels in additionalParam.
            JSONObject dataElement = new JSONObject();
            // circleId and stateName come from the owner's fields, and entOrgId comes from the
            // saved retailerCode. cityName comes from cityNameForOutstation, read through activity
            // rather than owner.context.
            additionalParam.put("circleId", owner.circleCode);
            additionalParam.put("entOrgId", SecurePreferenceHelper.getSecureString(owner.context, "retailerCode"));
            additionalParam.put("stateName", owner.residentialState);
            additionalParam.put("cityName", SecurePreferenceHelper.getSecureString(activity, "cityNameForOutstation"));
            additionalParam.put("pinCode", owner.residentialPinCode);
            response = owner.cafFacade.checkOutstation(activity, dataElement, additionalParam);
        }catch(Exception ex){
            AppLogger.errorWithThrowable(ex);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            String data = response.getData().toString();
            String message = response.getMessage();
            if (data != null) {
                if (response.isSuccess()) {
                    // The saved flag is removed before parsing, so a parse failure or an
                    // unexpected value leaves no earlier "Y" or "N" behind.
                    SecurePreferenceHelper.removeSecureValue(owner.context, "isOutstation");
                    try {
                        // The data must be a JSON array whose first element parses as an object.
                        // For example, [{"isOutstation":"Y"}] gives "Y", and an element without
                        // the key counts as "N".
                        JSONArray responseArray = new JSONArray(data);
                        JSONObject responseObject = new JSONObject(responseArray.getString(0));
                        String isOutstation;
                        if (responseObject.has("isOutstation"))
                            isOutstation = responseObject.getString("isOutstation");
                        else
                            isOutstation = "N";

                        // The comparison ignores case, so "y" also counts. Any value other than Y
                        // or N leaves the flag removed and the form unchanged.
                        if (isOutstation.equalsIgnoreCase("Y")) {
                            owner.showMessageDialog(message, false);

                            SecurePreferenceHelper.saveSecureString(owner.context, "isOutstation", "Y");
                            owner.outstationFormLayout.setVisibility(View.VISIBLE);

                            // A copied residential address is cleared first, while the box still
                            // reads as checked; the box is unchecked and disabled afterwards.
                            if (owner.copyAddressCheckBox.isChecked())
                                owner.clearResidentialAddress();

                            owner.copyAddressCheckBox.setEnabled(false);
                            owner.copyAddressCheckBox.setChecked(false);
                            owner.copyAddressLayout.setEnabled(false);
                            owner.copyAddressCheckBox.setTextColor(Color.GRAY);
                            owner.copyAddressTextView.setTextColor(Color.GRAY);

                            // Reads back the flag just saved, so this block runs when that value
                            // reads back as "Y" in any case.
                            if (SecurePreferenceHelper.getSecureString(owner.context,
                                    "isOutstation").equalsIgnoreCase("Y")) {
                                owner.retailerConsentLayout.setVisibility(View.VISIBLE);
                                owner.bioAuthLayout.setVisibility(View.VISIBLE);
                                owner.teleVerfLayout.setVisibility(View.VISIBLE);
                                
                                // All three boxes are ticked on the user's behalf once their
                                // sections become visible.
                                owner.summaryTermsCheckBox.setChecked(true);
                                owner.teleVerfCheckBox.setChecked(true);
                                owner.bioAuthCheckBox.setChecked(true);
                            }
                        } else if (isOutstation.equalsIgnoreCase("N")) {
                            SecurePreferenceHelper.saveSecureString(owner.context,
                                    "isOutstation", "N");
                            // The address checked is the one selected in billingAddressGroup. If
                            // neither radio button is checked, no verification starts.
                            if (owner.billingAddressGroup.getCheckedRadioButtonId()
                                    == R.id.rb_residential) {
                                String state = owner.residentialStateField.getText().toString();
                                String city = owner.residentialCityField.getText().toString();
                                String pincode = owner.residentialPincodeField.getText().toString();
                                AddressVerificationTask addressVerifyTask = new AddressVerificationTask(owner,
                                        (Activity) owner.context, state, city, pincode);
                                addressVerifyTask.execute();
                            } else if (owner.billingAddressGroup.getCheckedRadioButtonId()
                                    == R.id.rb_official) {
                                String state = owner.officialStateField.getText().toString();
                                String city = owner.officialCityField.getText().toString();
                                String pincode = owner.officialPincodeField.getText().toString();
                                AddressVerificationTask addressVerifyTask = new AddressVerificationTask(
                                        owner, (Activity) owner.context, state, city, pincode);
                                addressVerifyTask.execute();
                            }
                        }
                    } catch (Exception ex) {
                        AppLogger.errorWithThrowable(ex);
                    }
                } else {
                    // Server failures show the message and keep any flag saved earlier, since the
                    // removal happens only on success.
                    owner.showMessageDialog(message, false);
                }
            }
            // Cleared after any outcome that reaches this point, whether success, server failure
            // or an inner parse error.
            owner.submitInProgress = false;
        } catch (Exception ex) {
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(ex);
        }
    }
}
