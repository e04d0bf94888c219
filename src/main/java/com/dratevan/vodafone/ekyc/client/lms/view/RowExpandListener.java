/*
 * Expands the row behind one holder at once by showing its details, then records the position in
 * selectedPosition and calls notifyDataSetChanged. The redraw rebinds every visible row from that
 * field, so any row expanded earlier collapses and at most one stays open.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class RowExpandListener implements View.OnClickListener
{
    final LeadAdapter adapter;
    final LeadViewHolder holder;
    final int position;

    RowExpandListener(LeadAdapter adapter, LeadViewHolder holder, int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        holder.statusLayout.setVisibility(View.VISIBLE);
        holder.closeButton.setVisibility(View.VISIBLE);
        holder.moreButton.setVisibility(View.GONE);
        holder.address.setVisibility(View.VISIBLE);
        holder.contactNumber.setVisibility(View.VISIBLE);
        holder.statusTextSecondary.setVisibility(View.VISIBLE);
        holder.statusText.setVisibility(View.GONE);
        holder.leadNumber.setVisibility(View.VISIBLE);
        holder.product.setVisibility(View.VISIBLE);
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
