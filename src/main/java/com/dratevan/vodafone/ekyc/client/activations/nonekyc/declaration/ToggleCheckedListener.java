package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final NumberSelectionFragment fragment;

    ToggleCheckedListener(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Search results close on every toggle. Checking hides the pattern inputs (8 is GONE, 0 is
        // VISIBLE) and empties the anywhere-match field.
        this.fragment.isSearchAnywhere = isChecked;
        this.fragment.closeSearchResults();
        if (isChecked) {
            this.fragment.numberContainer.setVisibility(8);
            this.fragment.starPatternLayout.setVisibility(8);
            this.fragment.entireMatchContainer.setVisibility(0);
            this.fragment.searchAnywhereEdit.setText("");
            return;
        }
        this.fragment.resetPatternFields();
    }
}
