/*
 * Closes an open row when its cancel icon is tapped by re-enabling the card and hiding photo,
 * submit, cancel and label. Because UploadClickListener fetches only while the cancel icon is
 * hidden, the next card tap fetches again.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UploadClickListener outer;
    final RecyclerView.ViewHolder holderView;
    final AgentViewHolder holder;

    CancelClickListener(UploadClickListener outer, RecyclerView.ViewHolder holderView, AgentViewHolder holder) {
        this.outer = outer;
        this.holderView = holderView;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ((AgentViewHolder) holderView).rowCard.setEnabled(true);
        holder.photoView.setVisibility(View.GONE);
        holder.submitButton.setVisibility(View.GONE);
        holder.cancelIcon.setVisibility(View.GONE);
        holder.captureLabel.setVisibility(View.GONE);
    }
}
