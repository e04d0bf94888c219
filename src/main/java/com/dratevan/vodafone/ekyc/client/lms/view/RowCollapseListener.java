/*
 * Collapses the row behind one holder by setting, directly on its views, the same visibilities as
 * getView's collapsed branch, then sets selectedPosition to -1. It does not call
 * notifyDataSetChanged, so only this row changes now, and the cleared field keeps it collapsed
 * when rows are next redrawn.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class RowCollapseListener implements View.OnClickListener
{
    final LeadAdapter adapter;
    final LeadViewHolder holder;

    RowCollapseListener(LeadAdapter adapter, LeadViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        holder.statusLayout.setVisibility(View.GONE);
        holder.moreButton.setVisibility(View.VISIBLE);
        holder.closeButton.setVisibility(View.GONE);
        holder.address.setVisibility(View.GONE);
        holder.contactNumber.setVisibility(View.GONE);
        holder.statusTextSecondary.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);
        holder.leadNumber.setVisibility(View.GONE);
        holder.product.setVisibility(View.GONE);
        adapter.selectedPosition = -1;
    }
}
