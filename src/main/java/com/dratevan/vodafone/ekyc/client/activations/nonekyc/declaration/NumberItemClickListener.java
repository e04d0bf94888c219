/*
 * Records the tapped number as the current choice and highlights it in the grid.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.Option;

class NumberItemClickListener implements AdapterView.OnItemClickListener {

    final NumberSelectionFragment fragment;

    NumberItemClickListener(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.patternPrefix = "";
        this.fragment.patternSuffix = "";
        // The adapter is told the new position and refreshed, so only that row shows as selected.
        this.fragment.premiumAdapter.setSelectedPosition(position);
        this.fragment.premiumAdapter.notifyDataSetChanged();
        // The item comes from the grid's current adapter, which the tab listeners swap. The Option
        // key becomes patternPrefix and its text becomes patternSuffix.
        Option model = (Option) this.fragment.premiumGrid.getAdapter().getItem(position);
        this.fragment.patternPrefix = model.getKey();
        this.fragment.patternSuffix = model.getText();
    }
}
