/*
 * Handles taps on a row's status button, choosing the action by the button's selected state and
 * its text.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.offer.recharge.view.RechargeSummaryActivity;

class OfferRemoveClickListener implements View.OnClickListener {
    final OfferAdapter adapter;
    final RechargeSummaryViewHolder holder;
    final int position;
    final OfferModel offer;

    OfferRemoveClickListener(OfferAdapter adapter, RechargeSummaryViewHolder holder, int position, OfferModel offer) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.offer = offer;
    }

    @Override
    public void onClick(View v) {

        // A selected Retry button asks RechargeSummaryActivity for the MPIN to retry this offer;
        // with any other activity, nothing happens.
        if (holder.statusButton.isSelected() && holder.statusButton.getText().toString().equalsIgnoreCase("Retry")) {
            if (adapter.activity instanceof RechargeSummaryActivity) {
                ((RechargeSummaryActivity) adapter.activity).showMpinDialog(true, adapter.items.get(position));
            }
        } else {
            // A selected button with any text other than Failed, Retry or SUCCESS, such as Remove,
            // deselects the offer, clears its status and asks to confirm the removal;
            // RemoveOfferCallback.onCancel reselects it.
            if (holder.statusButton.isSelected() && !holder.statusButton.getText().toString().equalsIgnoreCase("Failed") && !holder.statusButton.getText().toString().equalsIgnoreCase("Retry")
                    && !holder.statusButton.getText().toString().equalsIgnoreCase("SUCCESS")) {
                offer.setSelected(false);
                offer.setStatus("");
                holder.statusButton.setSelected(false);

                adapter.showRemoveDialog("Are you sure you want to remove ?", position);
            } else {
                // Unselected buttons, and selected Failed or SUCCESS buttons, become selected.
                offer.setSelected(true);
                holder.statusButton.setSelected(true);
            }
        }
        // Rebinds every row at once, even while the remove dialog is open.
        adapter.notifyDataSetChanged();
    }
}
