/*
 * Fetches the SIM lost details for the customer number through the facade's verifyOtp call and
 * applies the reply to the fragment and preferences. On success it reveals the alternate row,
 * prefills and locks a valid alternate number, and stores name and DOB in preferences. It also
 * keeps msisdnCircle and msisdnType on the fragment for buildSubscriberRequest. On failure it
 * unticks SIM lost.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import org.json.me.JSONObject;

class SimLostDetailsTask extends BaseProgressTask {

    final GenerateOtpFragment fragment;
    private Response response;
    private Activity activity;

    public SimLostDetailsTask(GenerateOtpFragment fragment, Activity activity, boolean showDialog) {
        super(activity, showDialog);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // The request comes from buildOtpRequest, so it carries the customer number and isSimLost
        // "Y".
        response = fragment.preToPostFacade.verifyOtp(activity, fragment.buildOtpRequest());
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {

                String respMsg = response.getMessage().toString();
                String respPayload = response.getData().toString();

                if (response.isSuccess()) {
                    if (respPayload != null) {
                        try {

                            // The row is shown before parsing, so a bad payload still leaves it
                            // visible with simLostFlag "Y" for a number typed by hand.
                            fragment.alternateNumberLayout.setVisibility(LinearLayout.VISIBLE);

                            // Unlike the subscriber lookup, this payload is one JSON object, not
                            // an array.
                            JSONObject objData = new JSONObject(respPayload);

                            if (objData.has("fullName")) {
                                String fullName = objData.getString("fullName");

                                if (fullName != null && !(fullName.isEmpty())) {
                                    SecurePreferenceHelper.saveSecureString(activity, "pretopostFullName", fullName);
                                }
                            }


                            if (objData.has("alternateContactNO")) {
                                String alternateContactNO = objData.getString("alternateContactNO");

                                // Only a ten-digit number accepted by AadhaarValidator is
                                // prefilled and locked; "null" or a nine-digit value leaves the
                                // field blank, as the listener cleared it.
                                if (alternateContactNO != null && !(alternateContactNO.isEmpty()) && !(alternateContactNO.equalsIgnoreCase("")) && !(alternateContactNO.equalsIgnoreCase("null")) && alternateContactNO.length() == 10 && AadhaarValidator.isValidMobileNumber(alternateContactNO)) {
                                    fragment.alternateNumberField.setText(alternateContactNO);
                                    fragment.alternateNumberField.setEnabled(false);
                                }
                            }


                            if (objData.has("dob")) {
                                String dob = objData.getString("dob");

                                if (dob != null && !(dob.isEmpty()) && !(dob.equalsIgnoreCase("")) && !(dob.equalsIgnoreCase("null"))) {
                                    SecurePreferenceHelper.saveSecureString(activity, "pretopostDOB", dob);
                                }
                            }

                            // msisdnCircle and msisdnType are kept as given, even when empty;
                            // buildSubscriberRequest leaves out empty ones.
                            if (objData.has("msisdnCircle")) {
                                fragment.msisdnCircle = objData.getString("msisdnCircle");
                            }

                            if (objData.has("msisdnType")) {
                                fragment.msisdnType = objData.getString("msisdnType");
                            }

                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }

                    }
                } else {
                    // On failure or a null response the box is unticked, which also hides the row
                    // through SimLostCheckListener, and the flag is set to "N" here as well.
                    fragment.showDialog(respMsg, false);
                    fragment.simLostCheckBox.setChecked(false);
                    fragment.simLostFlag = "N";
                }
            } else {
                fragment.simLostCheckBox.setChecked(false);
                fragment.simLostFlag = "N";
            }

            // requestInProgress is cleared on every path, the outer catch included.
            fragment.requestInProgress = false;
        } catch (Exception e) {
            fragment.requestInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }


}
