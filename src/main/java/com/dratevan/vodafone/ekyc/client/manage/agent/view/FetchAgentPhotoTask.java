/*
 * Fetches one agent's stored photo and shows it as a circular image on the manage-agents screen.
 * The activity's photoUpdated flag records whether a photo was found ("Y") or not ("N"). The
 * background step sends a "fetchAgentPhoto" request that the activity builds from the agent code
 * and id. The result step parses the reply data as a JSON array and reads the first element's
 * agentPhoto value as Base64 image bytes. Missing photos and failed replies show a toast, and a
 * reply without data shows a no-connectivity message only when the network is down.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class FetchAgentPhotoTask extends BaseProgressTask {

    final NewActivityManageAgents agents;
    private String agentCode = "";
    private String agentId = "";

    FetchAgentPhotoTask(NewActivityManageAgents agents, Activity activity, boolean enableProgress, String agentCode, String agentId) {
        super(activity, enableProgress);
        this.agents = agents;
        this.agentCode = agentCode;
        this.agentId = agentId;
        this.activity = activity;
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

        // dispatchRequestAsync is used here, while UploadPhotoTask calls dispatchRequest on the
        // same service.
        Response result = agents.userProfileService.dispatchRequestAsync(activity, "fetchAgentPhoto", agents.buildFetchRetailerRequest(agentCode, agentId));
        return result;
    }

    @Override
    protected void handleResponse(Response result) {
        // The outer try also covers the base class's handleResponse, and both catch levels only
        // log the exception.
        try {
            super.handleResponse(result);
            if (result != null) {
                String data = result.getData() != null ? result.getData().toString() : null;
                try {
                    if (data != null) {
                        if (result.isSuccess()) {

                            // The reply must be a non-empty array. An empty array makes
                            // getJSONObject(0) throw, and the inner catch logs it while the views
                            // and photoUpdated keep their old values.
                            JSONArray jsonObj2 = JsonUtils.parseArray(data);
                            JSONObject jsonObject = jsonObj2.getJSONObject(0);

                            if (jsonObject.has("agentPhoto")) {
                                String profilePhoto = jsonObject.getString("agentPhoto");

                                // A null string, an empty string and the literal text "null" in
                                // any letter case all count as no photo.
                                if (profilePhoto != null && !profilePhoto.isEmpty() && !profilePhoto.equalsIgnoreCase("null")) {
                                    // Base64.DEFAULT decoding is used, and the bytes are decoded
                                    // into a full-size bitmap before being wrapped as a circular
                                    // drawable.
                                    byte[] imageBytes = Base64.decode(profilePhoto, Base64.DEFAULT);
                                    Bitmap profilePhotoBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                    agents.capturePhotoView.setVisibility(View.VISIBLE);

                                    RoundedBitmapDrawable roundedImage = RoundedBitmapDrawableFactory.create(agents.getResources(), profilePhotoBitmap);
                                    roundedImage.setCircular(true);
                                    agents.subscriberPhotoImage.setImageDrawable(roundedImage);

                                    agents.photoUpdated = "Y";
                                } else
                                    agents.photoUpdated = "N";
                            } else {
                                Toast.makeText(activity, "agentPhoto not available", Toast.LENGTH_LONG).show();
                                agents.photoUpdated = "N";
                            }
                        } else {
                            // A failed reply puts "Submit" back on the submit button and makes
                            // both the photo image and the capture view visible.
                            agents.submitImageButton.setText("Submit");
                            agents.subscriberPhotoImage.setVisibility(View.VISIBLE);
                            agents.capturePhotoView.setVisibility(View.VISIBLE);

                            Toast.makeText(activity, "Agent photo is not updated", Toast.LENGTH_LONG).show();
                            agents.photoUpdated = "N";
                        }
                    } else {
                        // When data is missing but the network is up, nothing is shown to the
                        // user.
                        if (!AadhaarValidator.isNetworkAvailable(activity)) {
                            String mesg = agents.appContext.getResources().getString(R.string.no_internet_connectivity);
                            agents.showAgentActionResult(mesg, false);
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
