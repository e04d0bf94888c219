/*
 * Uploads an agent photo through an "addUpdatePhoto" request built by the activity and reports the
 * result. When skipProfileUpdate is false, a successful reply's profileUpdateTime is reformatted
 * and saved to secure preferences along with the activity's photo data and an "isProfileUpdated"
 * flag. The source string decides the message. For "fromAddProcess", every outcome except no
 * network is appended to the localised added-agent text and shown with the success flag set. Other
 * sources show the server message or pass the reply to handleUpdateResponse.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.text.format.DateFormat;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadPhotoTask extends BaseProgressTask {

    final NewActivityManageAgents agents;
    private String agentCode = "";
    private String agentId = "";
    private String photoPath = "";
    private String source = "";
    private boolean skipProfileUpdate;

    public UploadPhotoTask(NewActivityManageAgents agents, Activity activity, boolean enableProgress, String agentCode, String agentId, String photoPath, final Boolean skipProfileUpdate, final String source) {
        super(activity, enableProgress);
        this.agents = agents;
        this.agentCode = agentCode;
        this.agentId = agentId;
        this.photoPath = photoPath;
        this.activity = activity;
        this.skipProfileUpdate = skipProfileUpdate;
        this.source = source;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    @Override
    protected Response runInBackground(Void... params) {

        // From SubmitAgentTask, photoPath holds the activity's leftEyePhotoData and
        // skipProfileUpdate is true.
        Response result = agents.userProfileService.dispatchRequest(activity, "addUpdatePhoto", agents.buildPhotoUpdateRequest(agentCode, agentId, photoPath, skipProfileUpdate));

        return result;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            super.handleResponse(result);
            if (result != null) {
                String data = result.getData() != null ? result.getData().toString() : null;
                // message starts as the added-agent text so that the fromAddProcess branches can
                // append to it; the other branches replace it or never show it.
                String message = agents.getResources().getString(R.string.agent_added_successfully_NonEkyc_new);
                try {
                    if (data != null) {
                        if (result.isSuccess()) {
                            if (!skipProfileUpdate) {
                                // The reply must be a JSON object holding profileUpdateTime.
                                // getString throws when that key is absent, and the surrounding
                                // catch logs it, so no dialog is shown.
                                JSONObject resp = JsonUtils.parseObject(data);
                                String profileUpdateTime = resp.getString("profileUpdateTime");
                                if (profileUpdateTime != null && !profileUpdateTime.equalsIgnoreCase("null")) {
                                    try {
                                        Date date = null;
                                        // The output pattern drops the milliseconds, so a time of
                                        // 14:05:09.123 is saved as 14:05:09. A parse failure is
                                        // logged by the innermost catch, none of the three
                                        // preferences is saved, and the message is still shown.
                                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(profileUpdateTime);
                                        String convTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString();
                                        SecurePreferenceHelper.saveSecureString(activity, "profileUpdateTime", convTime);
                                        // The activity's photoData is saved here, not the
                                        // photoPath that was uploaded.
                                        SecurePreferenceHelper.saveSecureString(activity, "photo", agents.photoData);
                                        SecurePreferenceHelper.saveSecureString(activity, "isProfileUpdated", "Y");
                                    } catch (Exception e) {
                                        AppLogger.errorWithThrowable(e);
                                    }
                                }
                            }
                            if (source != null && source.equalsIgnoreCase("fromAddProcess")) {
                                // The server message is appended straight onto the localised text
                                // with no separator.
                                message = message + result.getMessage().toString();
                                agents.showAgentActionResult(message, true);
                            } else {
                                message = result.getMessage().toString();
                                agents.showAgentActionResult(message, true);
                            }
                        } else {
                            // For the add flow a failed upload is still shown with the success
                            // flag set, with the "not updated" note appended.
                            if (source != null && source.equalsIgnoreCase("fromAddProcess")) {
                                message = message + "Profile Photo is not updated";
                                agents.showAgentActionResult(message, true);
                            } else {
                                agents.handleUpdateResponse(data, result);
                            }
                        }
                    } else {
                        // Network availability is checked first, so the no-connectivity message
                        // wins over the add-flow text.
                        if (!AadhaarValidator.isNetworkAvailable(activity)) {
                            String mesg = agents.appContext.getResources().getString(R.string.no_internet_connectivity);
                            agents.showAgentActionResult(mesg, false);
                        } else if (source != null && source.equalsIgnoreCase("fromAddProcess")) {
                            message = message + "Profile Photo is not updated";
                            agents.showAgentActionResult(message, true);
                        } else {
                            // For other sources a reply without data shows the server message as a
                            // failure.
                            agents.showAgentActionResult(result.getMessage().toString(), false);
                        }
                    }

                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    private Activity activity;
}
