/*
 * Handles the removal confirmation from OfferAdapter.showRemoveDialog. OK takes the offer at
 * position out of the adapter's items and records it in selectedItems, and Cancel restores its
 * selection.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.RechargeSummaryActivity;

class RemoveOfferCallback implements SyncCallback {
    final OfferAdapter adapter;
    final int position;

    RemoveOfferCallback(OfferAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onProceed() {

        if (adapter.bannerOfferStore.isChillarOnMode()) {

            adapter.selectedItems.add(adapter.items.get(position));
            // remove the chillar offer from the list
            if(adapter.items.get(position).getType().equalsIgnoreCase("Chillar offer")){
                adapter.items.remove(adapter.items.get(position));
            }else{
                if (adapter.items.size()==1){
                    adapter.items.remove(position);
                }else if ((adapter.items.get(adapter.items.size()-1)).getType().equalsIgnoreCase("Chillar offer")){
                    adapter.items.remove(position);
                    adapter.items.remove(adapter.items.size()-1);
                }else {
                    adapter.items.remove(position);
                }
            }

        } else {
            adapter.selectedItems.add(adapter.items.get(position));
            if (adapter.items.size()!=0){
                adapter.items.remove(position);
            }
        }

        // An empty list leaves the screen through onBackPressed instead of redrawing. The total is
        // updated either way, which needs the activity to be a RechargeSummaryActivity.
        if (adapter.items.size() == 0) {
            adapter.activity.onBackPressed();
        } else {
            adapter.notifyDataSetChanged();
        }

        ((RechargeSummaryActivity) adapter.activity).updateTotalPrice(adapter.items);
    }

    @Override
    public void onCancel() {
        // OfferRemoveClickListener deselected the offer and cleared its status before showing the
        // dialog. Cancel reselects it, but the status stays empty, so the button shows the Remove
        // text again.
        adapter.items.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
    }
}
