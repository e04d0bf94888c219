/*
 * Checks a state, city and pincode through cafFacade. runInBackground builds the request, and
 * handleResponse gets its Response. handleResponse copies three address fields, then reads three
 * flags in the order state, city, pincode, each only if the ones before it were true. Each true
 * flag fills a permanent field, saves a state or city id and narrows the form's lists to the
 * chosen value. isDirty ends false.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Sends the chosen state, city and pincode for checking. Depending on the three returned flags, it
 * fills the permanent address fields or reports the server message through showMessageDialog.
 */
public class StateCityPincodeTask extends BaseProgressTask {

    final PostpaidNonEkycForm screen;
    /**
     * Activity handed both to the base progress task and to checkStateCityPincode.
     */
    Activity taskActivity;
    /**
     * The six request values are sent as strings under keys of the same names; handleResponse
     * reuses cityName for the city field and its code lookup.
     */
    String circleId;
    String stateId;
    String stateName;
    String cityId;
    String cityName;
    String pincode;

    public StateCityPincodeTask(PostpaidNonEkycForm form, Activity activity, String circleId, String stateId, String stateName, String cityId, String cityName, String pincode) {
        super(activity, true);

        this.screen = form;
        this.taskActivity = activity;
        this.circleId = circleId;
        this.stateId = stateId;
        this.stateName = stateName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.pincode = pincode;
    }

    /**
     * Any exception while building the JSON or calling the facade is logged and null is returned;
     * handleResponse then skips every flag check.
     */
    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("circleId", this.circleId);
            jsonObject.put("stateId", this.stateId);
            jsonObject.put("stateName", this.stateName);
            jsonObject.put("cityId", this.cityId);
            jsonObject.put("cityName", this.cityName);
            jsonObject.put("pincode", this.pincode);

            response = this.screen.cafFacade.checkStateCityPincode(this.taskActivity, jsonObject);

        }
        catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {

            super.handleResponse(response);

            this.screen.addressLine3Field.setText(this.screen.localityField.getText().toString());
            this.screen.addressLine2Field.setText(this.screen.addressField.getText().toString());
            this.screen.addressLine1Field.setText(this.screen.blockNumberFieldPa.getText().toString());

            if (response != null) {
                // Null data stays null and falls to the message branch below; otherwise it is
                // turned into a string so it can be parsed as a JSON array.
                String strData = response.getData() != null ? response.getData().toString() : null;

                String strMsg = response.getMessage();
                AppLogger.debug("Log State city Pincode strData" + strData);

                // Empty data reports the message. Non-empty data without success also reports the
                // message.
                if (strData != null && !strData.isEmpty()) {
                    if (response.isSuccess()) {
                        try {
                            // A parse failure is only logged. showMessageDialog is not called, and
                            // the flags keep their previous values.
                            JSONArray j_data = new JSONArray(strData);

                            // Only the first array element is read. An empty array or a missing
                            // flag throws JSONException, which ends in the log-only catch.
                            boolean stateFlag = j_data.getJSONObject(0).getBoolean("stateFlag");
                            boolean cityFlag = j_data.getJSONObject(0).getBoolean("cityFlag");
                            boolean pincodeFlag = j_data.getJSONObject(0).getBoolean("pincodeFlag");
                            AppLogger.debug("Log State flag" + stateFlag + "City " + cityFlag + " pincode " + pincodeFlag);

                            // When true, the typed state goes to permLine1Field, and its id,
                            // looked up in cityMap by upper-case name, replaces lngStateId after
                            // the old value is removed.
                            if (stateFlag) {
                                this.screen.isFlagThree = true;
                                this.screen.permLine1Field.setText(this.screen.permanentStateField.getText().toString());
                                SecurePreferenceHelper.removeSecureValue(this.screen.activity, "lngStateId");
                                SecurePreferenceHelper.saveSecureString(this.screen.activity, "lngStateId", this.screen.cityMap.get(this.screen.permanentStateField.getText().toString().toUpperCase()));

                                // raStateIdMap and raStateList are cleared and refilled with the
                                // chosen state alone, leaving exactly one entry in each.
                                this.screen.raStateIdMap.clear();
                                this.screen.raStateList.clear();
                                this.screen.raStateList.add(this.screen.permanentStateField.getText().toString());
                                this.screen.raStateIdMap.put(this.screen.permanentStateField.getText().toString().toUpperCase(), this.screen.cityMap.get(this.screen.permanentStateField.getText().toString().toUpperCase()));

                                // The city field takes the request's cityName, not the spinner
                                // text, and lngCityId takes that name's code from cityCodeMap.
                                if (cityFlag) {
                                    this.screen.isFlagFour = true;
                                    this.screen.cityField.setText(this.cityName);
                                    SecurePreferenceHelper.removeSecureValue(this.screen.activity, "lngCityId");
                                    SecurePreferenceHelper.saveSecureString(this.screen.activity, "lngCityId", this.screen.cityCodeMap.get(this.cityName.toUpperCase()));

                                    // cityNames and cityIdMap likewise shrink to one entry: the
                                    // name comes from the spinner's current selection and the id
                                    // from the request's cityName.
                                    this.screen.cityNames.clear();
                                    this.screen.cityIdMap.clear();
                                    this.screen.cityNames.add(this.screen.permanentCitySpinner.getSelectedItem().toString());
                                    this.screen.cityIdMap.put(this.screen.permanentCitySpinner.getSelectedItem().toString().toUpperCase(), this.screen.cityCodeMap.get(this.cityName.toUpperCase()));

                                    // Only when all three flags are true is houseNumberField
                                    // copied into permLine3Field. Each false flag instead shows
                                    // the server message, with false as the second argument.
                                    if (pincodeFlag) {
                                        this.screen.permLine3Field.setText(this.screen.houseNumberField.getText().toString());
                                    }
                                    else {
                                        this.screen.showMessageDialog(strMsg, false);

                                    }
                                }
                                else {
                                    this.screen.showMessageDialog(strMsg, false);
                                }

                            }
                            else {
                                this.screen.showMessageDialog(strMsg, false);
                            }

                        }
                        catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                    else {
                        this.screen.showMessageDialog(strMsg, false);
                    }
                }
                else {
                    this.screen.showMessageDialog(strMsg, false);
                }
            }

            // isDirty ends false however handleResponse exits, because the outer catch clears it
            // as well.
            this.screen.isDirty = false;

        }
        catch (Exception e) {
            this.screen.isDirty = false;
            AppLogger.errorWithThrowable(e);
        }
    }

}
