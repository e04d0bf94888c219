/*
 * Background progress task that sends the circle, state, city and pincode given to its constructor
 * to the server for checking, then copies accepted values into the owner form's residential
 * address fields. The reply's first array object carries stateFlag, cityFlag and pincodeFlag. Each
 * flag is checked only if the one before it is true, and the first false one shows the server
 * message. An accepted state or city also saves owner.stateCode or owner.cityCodeValue under the
 * lngStateId or lngCityId secure key. Landmark, area and block are copied before the response is
 * examined, whatever it says.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class StateCityPincodeTask2 extends BaseProgressTask {
    final PostpaidCafForm owner;
    Activity activity;
    /**
     * Request values are captured at construction, so later edits on the form do not change what
     * is sent.
     */
    String circleId, stateId, stateName, cityId, cityName, pincode;

    public StateCityPincodeTask2(PostpaidCafForm owner, Activity activity, String circleIdParam, String stateIdParam, String stateNameParam, String cityIdParam, String cityNameParam, String pincodeParam) {
        super(activity, true);
        this.owner = owner;
        this.activity = activity;
        this.circleId = circleIdParam;
        this.stateId = stateIdParam;
        this.stateName = stateNameParam;
        this.cityId = cityIdParam;
        this.cityName = cityNameParam;
        this.pincode = pincodeParam;
    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("circleId", circleId);
            jsonObject.put("stateId", stateId);
            jsonObject.put("stateName", stateName);
            jsonObject.put("cityId", cityId);
            jsonObject.put("cityName", cityName);
            jsonObject.put("pincode", pincode);

            // On failure null is returned, and handleResponse then only copies landmark, area and
            // block and resets submitting.
            response = owner.cafFacade.checkStateCityPincode(activity, jsonObject);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.debug("Log statecitypincode" + e);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);

            // Copy landmark, area and block into the residential address fields
            String landmark = owner.landmarkField.getText().toString().trim();
            String area = owner.areaField.getText().toString().trim();
            String blockNumber = owner.blockNumberField.getText().toString().trim();
            owner.raLandmarkField.setText(landmark);
            owner.raAreaField.setText(area);
            owner.raBlockField.setText(blockNumber);


            if (response != null) {
                // Missing data becomes null here, so the empty check below covers both cases.
                String strData = response.getData() != null ? response.getData().toString() : null;
                String strMessage = response.getMessage();
                AppLogger.debug("Log State city Pincode strData" + strData);
                // Missing or empty data shows the server message; non-empty data with an
                // unsuccessful response shows nothing at all.
                if (strData != null && !strData.isEmpty()) {
                    if (response.isSuccess()) {
                        try {
                            JSONArray jArray = new JSONArray(strData);
                            // Only the first element is read. For example,
                            // [{"stateFlag":true,"cityFlag":false,"pincodeFlag":true}] sets the
                            // state and then shows the message without setting the city or the
                            // pincode.
                            boolean stateFlag = jArray.getJSONObject(0).getBoolean("stateFlag");
                            boolean cityFlag;
                            boolean pinFlag;
                            cityFlag = jArray.getJSONObject(0).getBoolean("cityFlag");
                            pinFlag = jArray.getJSONObject(0).getBoolean("pincodeFlag");
                            AppLogger.debug("Log State flag" + stateFlag + "City " + cityFlag + " pincode " + pinFlag);

                            if (stateFlag) {
                                // The state text comes from the owner's stateField, not from the
                                // stateName that was sent, and owner.stateCode is read at response
                                // time.
                                owner.raStateField.setText(owner.stateField.getText().toString().trim());
                                SecurePreferenceHelper.removeSecureValue(owner.context, "lngStateId");
                                SecurePreferenceHelper.saveSecureString(owner.context, "lngStateId", owner.stateCode);
                                if (cityFlag) {
                                    // The city text is the cityName that was sent, while the saved
                                    // id is read from owner.cityCodeValue now.
                                    owner.raCityField.setText(cityName);
                                    SecurePreferenceHelper.removeSecureValue(owner.context, "lngCityId");
                                    SecurePreferenceHelper.saveSecureString(owner.context, "lngCityId", owner.cityCodeValue);
                                    if (pinFlag) {
                                        // The pincode is copied from the form's pinCodeField, not
                                        // from the pincode that was sent.
                                        owner.raPincodeField.setText(owner.pinCodeField.getText().toString().trim());
                                    } else {
                                        owner.showMessageDialog(strMessage, false);
                                    }
                                } else {
                                    owner.showMessageDialog(strMessage, false);
                                }
                            } else {
                                owner.showMessageDialog(strMessage, false);
                            }
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                        }

                    }
                } else {
                    owner.showMessageDialog(strMessage, false);
                }
            }
            // Reset on both the normal path and the exception path below.
            owner.submitting = false;
        } catch (Exception e) {
            owner.submitting = false;
            AppLogger.errorWithThrowable(e);
        }
    }

}
