/*
 * Looks up the home circle for a mobile number as a progress task and, on success, hands off to
 * owner.submitSimRequest. handleResponse parses the first object of the returned JSON array and
 * copies the optional connectionType, homeCircle and isRoaming values into owner fields. It saves
 * homeCircle and isRoaming in secure preferences, then submits the SIM request. A failed response
 * shows the server message, missing data shows an empty failure dialog, and owner.submitInProgress
 * is cleared afterwards.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class HomeCircleTask extends BaseProgressTask {
    final NumberSelectionFragment owner; private String mobileNumber; private Activity activity; Response response = null;
    public HomeCircleTask(NumberSelectionFragment owner, Activity activity, String mobileNumber) {
        super(activity, true);
        this.owner = owner;
        this.activity = activity;
        this.mobileNumber = mobileNumber;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // What is sent is whatever owner.buildLookupRequest returns for the number, not the raw
        // number.
        response = owner.simexActivationService.fetchHomeCircle(activity, owner.buildLookupRequest(mobileNumber));
        return response;

    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                String Circledata = response.getData() != null ? response.getData().toString() : null;
                if (Circledata != null) {
                    String message = response.getMessage();
                    String status = response.getStatus().toString();
                    if (response.isSuccess()) {

                        SoundPlayer.playSound(
                                owner.getActivity(), status);
                        try {
                            // Any parse error, including an empty array, is caught below. It skips
                            // submitSimRequest and leaves no dialog on screen.
                            JSONArray jsonArrayResponse = new JSONArray(Circledata);
                            JSONObject jsonObjectResponse = jsonArrayResponse
                                    .getJSONObject(0);

                            // Each key is optional; when one is absent, the owner field keeps its
                            // earlier value. For homeCircle and isRoaming, that earlier value is
                            // then saved again below.
                            if (jsonObjectResponse.has("connectionType")) {
                                owner.pendingValue = jsonObjectResponse
                                        .getString("connectionType");
                            }

                            if (jsonObjectResponse.has("homeCircle")) {
                                // ConnectionDetailsTask passes owner.pendingValue and
                                // owner.homeCircle to checkSimAvailability, so values set here
                                // reach that request whenever it runs later.
                                owner.homeCircle = jsonObjectResponse.getString("homeCircle");
                            }

                            if (jsonObjectResponse.has("isRoaming")) {
                                owner.pendingTextH = jsonObjectResponse.getString("isRoaming");
                            }
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "homeCircle", owner.homeCircle);
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "isRoaming", owner.pendingTextH);
                            // The SIM request is submitted only after both values are saved.
                            owner.submitSimRequest();


                        } catch (Exception jex) {
                            AppLogger.errorWithThrowable(jex);
                            owner.simexManager.logException(jex);
                            AppLogger.errorWithThrowable(jex);
                        }

                    } else {
                        SoundPlayer.playSound(
                                owner.getActivity(), status);
                        // A failed lookup shows the server message and stops here, without
                        // submitting.
                        owner.showMessageDialog(message,Boolean.valueOf(false), "");

                    }
                } else {
                    owner.showMessageDialog("", Boolean.valueOf(false), "");
                }
            }
            // Cleared after submitSimRequest has returned; if handling throws, the catch below
            // clears it instead.
            owner.submitInProgress = false;
        } catch (Exception exception) {
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(exception);
        }
    }
}
