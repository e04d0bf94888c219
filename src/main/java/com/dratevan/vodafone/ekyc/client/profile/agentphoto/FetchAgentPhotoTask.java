/*
 * Fetches an agent's stored photo in the background and applies it to that agent's row.
 * runInBackground sends the adapter's fetch request through the shared service. On success,
 * handleResponse takes the first record of the returned array, shows its photo and relabels the
 * button UPDATE. Other failures go to the adapter's upgrade and error handling, and a response
 * without data shows a no-network or server message.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class FetchAgentPhotoTask extends BaseProgressTask {
    private Context context;
    private String agentMobile = "";
    private String agentId = "";
    int position;
    AgentViewHolder holder;
    final AgentListAdapter outer;

    FetchAgentPhotoTask(AgentListAdapter outer, Activity activity, String mobileNo, String agentId, AgentViewHolder holder, int position) {
        super(activity, true);
        this.outer = outer;
        context = activity;
        agentMobile = mobileNo;
        this.agentId = agentId;
        this.holder = holder;
        this.position = position;
    }

    @Override
    protected Response runInBackground(Void... arg0) {
        // The request is built here, off the UI thread, from the secure preferences as they are at
        // this moment.
        return AgentListAdapter.service.dispatchRequestAsync(AgentListAdapter.activity, "fetchAgentPhoto", outer.createFetchRetailerRequest(agentMobile, agentId));
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                String data = response.getData() != null ? response.getData().toString() : null;
                if (data != null) {
                    try {
                        if (response.isSuccess()) {

                            // Only the first record is used; an empty array throws and is logged.
                            JSONObject retailerData = JsonUtils.parseArray(data).getJSONObject(0);

                            if (retailerData.has("agentPhoto")) {
                                String agentPhoto = retailerData.getString("agentPhoto");
                                // Empty text and the literal "null" count as no photo, leaving the
                                // row's capture controls as they are.
                                if (!agentPhoto.isEmpty() && agentPhoto != null && !agentPhoto.equalsIgnoreCase("null")) {
                                    outer.showAgentPhoto(agentPhoto, holder, position);
                                    // Row is looked up again by position; if it has scrolled away,
                                    // the null holder throws and is logged after the photo step.
                                    AgentViewHolder holder = (AgentViewHolder) AgentListAdapter.recyclerView.findViewHolderForAdapterPosition(position);
                                    holder.submitButton.setText("UPDATE");
                                }
                            } else {
                                Toast.makeText(AgentListAdapter.activity, "agentPhoto not available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Once the auto-fetch has started, a failed fetch still shows photo
                            // and label and resets the button to Submit so a first photo can be
                            // captured.
                            if (outer.photoFetched) {
                                AgentViewHolder holder = (AgentViewHolder) AgentListAdapter.recyclerView.findViewHolderForAdapterPosition(position);
                                holder.submitButton.setText("Submit");
                                holder.photoView.setVisibility(View.VISIBLE);
                                holder.captureLabel.setVisibility(View.VISIBLE);
                            }
                            AgentListAdapter.handleUpdateResponse(data, response);
                        }

                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                } else {
                    try {
                        // Without data, the connectivity check picks between the no-internet
                        // message and the server's own message.
                        if (!AadhaarValidator.isNetworkAvailable(AgentListAdapter.activity)) {
                            AgentListAdapter.showErrorDialog(AgentListAdapter.activity.getResources().getString(R.string.no_internet_connectivity), false);
                            return;
                        } else {
                            AgentListAdapter.showErrorDialog(response.getMessage().toString(), false);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
