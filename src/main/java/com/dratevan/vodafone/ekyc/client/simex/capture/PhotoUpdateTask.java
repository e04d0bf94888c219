/*
 * Sends the owner's retailer photo update in the background. On success, it records the returned
 * profile update time, the photo and an updated flag in secure preferences, then shows the server
 * message as a finishing dialog. Failures that carry data go to the owner's update-response
 * handler, while responses without data show either a no-connectivity message or the server
 * message. Every exception raised during handling is logged rather than thrown.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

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

public class PhotoUpdateTask extends BaseProgressTask {

    final NonEkycOtpFragment2 owner;

    PhotoUpdateTask(NonEkycOtpFragment2 owner, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.owner = owner;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // The request is dispatched under the addUpdatePhoto operation name.
        Response response = owner.userProfileService.dispatchRequest(owner.getActivity(), "addUpdatePhoto", owner.buildRequestJson());
        AppLogger.debug("Log createaddRetailerInfoRequest---\n" + owner.buildRequestJson());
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
                            // A missing profileUpdateTime or the text "null" skips the preference
                            // writes, but the response still counts as a success.
                            String dateTime = JsonUtils.parseObject(data).getString("profileUpdateTime");
                            if (dateTime != null && !dateTime.equalsIgnoreCase("null")) {
                                try {

                                    // Parses with milliseconds and stores at seconds precision, so
                                    // the .SSS part is dropped from the saved value.
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                    Date date = formatter.parse(dateTime);
                                    String formattedDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString();
                                    // These writes run only after parsing succeeds; a parse
                                    // failure is logged and none of the three values is saved.
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(),"profileUpdateTime",formattedDate);
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(),"photo",owner.retailerPhotoBase64);
                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(),"isProfileUpdated","Y");
                                } catch (Exception e) {
                                    AppLogger.errorWithThrowable(e);
                                }
                            }
                            // statusText is set to Y before the dialog appears; SubmitCallback
                            // checks it on proceed before opening the preview.
                            owner.statusText = "Y";
                            owner.showMessageDialog(response.getMessage().toString(), true);
                        } else {
                            owner.handleUpdateResponse(data, response);
                        }
                    } else {
                        // When there is no data, connectivity decides the text: no network shows
                        // the local no-connectivity string, otherwise the server message is shown.
                        if (!AadhaarValidator.isNetworkAvailable(owner.getActivity())) {
                            owner.showMessageDialog(owner.getResources().getString(R.string.no_internet_connectivity), false);
                        } else {
                            owner.showMessageDialog(response.getMessage().toString(), false);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
        }
        catch (Exception e) {
            // This outer catch also covers exceptions from the base class's response handling.
            AppLogger.errorWithThrowable(e);
        }
    }
}
