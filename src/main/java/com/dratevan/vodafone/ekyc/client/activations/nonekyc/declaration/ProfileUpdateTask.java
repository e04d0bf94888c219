/*
 * Uploads the owner's profile update request as "addUpdatePhoto" through serviceRequester. On
 * success it reads profileUpdateTime from the response data and reformats it. It then saves that
 * time, the owner's retailerPhotoBase64 and an "isProfileUpdated" flag of "Y" in secure
 * preferences and sets the step to "profileUpdate". The success dialog is shown whether or not the
 * time could be saved. A failure with data goes to handleUpgradeResponse. Missing data leads to a
 * no-internet message when offline, and otherwise to the server message.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.text.format.DateFormat;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileUpdateTask extends BaseProgressTask {
    final RetailerConsentNonEkycFragment owner;

    ProfileUpdateTask(RetailerConsentNonEkycFragment owner, Activity activity, boolean isForeground) {
        super(activity, isForeground);
        this.owner = owner;

    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = owner.serviceRequester.dispatchRequest(owner.getActivity(), "addUpdatePhoto", owner.buildProfileUpdateRequest());
        // Builds the request a second time only to write it to the debug log.
        AppLogger.debug("Log createaddRetailerInfoRequest---\n" + owner.buildProfileUpdateRequest());
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                String data = response.getData() != null ? response.getData().toString() : null;
                try {
                    if (data != null) {
                        if (response.isSuccess()) {
                            String timePart = JsonUtils.parseObject(data).getString("profileUpdateTime");
                            // Skips both a null value and the literal text "null", in any letter
                            // case.
                            if (timePart != null && !timePart.equalsIgnoreCase("null")) {
                                try {
                                    // The input pattern includes milliseconds and the output does
                                    // not, so a time such as 12:30:45.678 is saved as 12:30:45.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                    String inputText = timePart;
                                    Date date = inputFormat.parse(inputText);

                                    String formattedTimestamp = DateFormat
                                            .format("yyyy-MM-dd HH:mm:ss", date).toString();

                                    // The three saves and the step tag happen only when parsing
                                    // succeeds; if it fails, they are all skipped, yet the success
                                    // dialog below still appears.
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(),
                                            "profileUpdateTime", formattedTimestamp);
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(),
                                            "photo", owner.retailerPhotoBase64);
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "isProfileUpdated", "Y");
                                    owner.stepTag = "profileUpdate";

                                } catch (Exception exception) {
                                    AppLogger.errorWithThrowable(exception);
                                }
                            }
                            owner.showMessageDialog(response.getMessage().toString(), true);
                        } else {
                            owner.handleUpgradeResponse(data, response);

                        }

                    } else {
                        // With no data, the app's network check decides between the no-internet
                        // string resource and the server's message.
                        if (!AadhaarValidator.isNetworkAvailable(owner.getActivity())) {
                            owner.showMessageDialog(owner.getResources()
                                    .getString(R.string.no_internet_connectivity), false);
                        } else {
                            owner.showMessageDialog(response.getMessage().toString(), false);
                        }
                    }
                } catch (Exception exception) {
                    AppLogger.errorWithThrowable(exception);
                }
            }
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }
}
