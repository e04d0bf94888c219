/*
 * Opens an agent row when its card is tapped. While the cancel icon is hidden, meaning the row is
 * closed, it records the row as current, collapses the previously open row and starts a photo
 * fetch. In every case it then shows the capture controls and wires the cancel icon to close the
 * row again.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;

class UploadClickListener implements View.OnClickListener {
    final AgentListAdapter outer;
    final AgentViewHolder holder;
    final int position;

    UploadClickListener(AgentListAdapter outer, AgentViewHolder holder, int position) {
        this.outer = outer;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if (holder.cancelIcon.getVisibility() != View.VISIBLE) {
            MnpDetails agentDetails = outer.agents.get(position);
            String mobileNumber = agentDetails.getAgentCode().toString();
            String agentId = agentDetails.getAgentCode().toString();
            // An empty agent code stops here with a message, before any row state changes.
            if (mobileNumber == null || mobileNumber.equalsIgnoreCase("")) {
                AgentListAdapter.showErrorDialog("Please update Agent's Mobile Number from Manage Agents Module first.", false);
                return;
            }
            outer.currentPosition = position;
            outer.updateRowState(outer.previousPosition, outer.currentPosition, holder);
            new FetchAgentPhotoTask(outer, AgentListAdapter.activity, mobileNumber, agentId, holder, position).execute();
        }
        // The holder is looked up again by position; a null result throws out of the listener.
        final RecyclerView.ViewHolder viewHolder = AgentListAdapter.recyclerView.findViewHolderForAdapterPosition(position);


        final AgentViewHolder agentViewHolder = (AgentViewHolder) viewHolder;

        ((AgentViewHolder) viewHolder).rowCard.setEnabled(false);

        // Submit stays hidden until a fetched photo or an accepted capture shows it.
        agentViewHolder.submitButton.setVisibility(View.GONE);
        agentViewHolder.cancelIcon.setEnabled(true);
        agentViewHolder.rowCard.setEnabled(true);
        agentViewHolder.cancelIcon.setVisibility(View.VISIBLE);
        agentViewHolder.photoView.setVisibility(View.VISIBLE);
        agentViewHolder.captureLabel.setVisibility(View.VISIBLE);

        agentViewHolder.cancelIcon.setOnClickListener(new CancelClickListener(this, viewHolder, agentViewHolder));

    }
}
