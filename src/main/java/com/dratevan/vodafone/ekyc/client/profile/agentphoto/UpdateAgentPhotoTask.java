/*
 * Uploads the captured agent photo in the background and resets the row when the server accepts
 * it. runInBackground builds the request at that moment, so it carries the most recent capture.
 * handleResponse either collapses the row, clears its image and shows the server message, or
 * passes a failure to the adapter's upgrade and error handling. A response without data shows a
 * no-network or server message.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

public class UpdateAgentPhotoTask extends BaseProgressTask {
    private String mobileNumber = "";
    private String placeholderText = "";
    private String placeholderText2 = "";
    private int agentListItemPosition;
    private String agentId;

    public UpdateAgentPhotoTask(Activity activity, boolean showProgress, String mobileNumber, String agentId, int position) {
        super(activity, showProgress);
        this.mobileNumber = mobileNumber;
        agentListItemPosition = position;
        this.agentId = agentId;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Logs the row's holder for debugging only; the value is not used.
        AppLogger.debug("viewHolder1 " + (AgentViewHolder) AgentListAdapter.recyclerView.findViewHolderForAdapterPosition(agentListItemPosition));
        // Uses the service's synchronous dispatch, which is already off the UI thread here.
        return AgentListAdapter.service.dispatchRequest(AgentListAdapter.activity, "addUpdatePhoto", AgentListAdapter.createUpdateAgentRequest(mobileNumber, agentId));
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
                            // If the row has scrolled away, the null holder throws and is logged,
                            // and no success message appears.
                            AgentViewHolder holder = (AgentViewHolder) AgentListAdapter.recyclerView.findViewHolderForAdapterPosition(agentListItemPosition);
                            holder.photoView.setVisibility(View.GONE);
                            holder.submitButton.setVisibility(View.GONE);
                            holder.cancelIcon.setVisibility(View.GONE);
                            // Clearing the bitmap means a reopened row shows no old image until
                            // its fetch returns.
                            holder.photoView.setImageBitmap(null);
                            holder.captureLabel.setVisibility(View.GONE);
                            // The success message is shown through the same OK-only alert used for
                            // errors.
                            AgentListAdapter.showErrorDialog(response.getMessage().toString(), false);
                        } else {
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
