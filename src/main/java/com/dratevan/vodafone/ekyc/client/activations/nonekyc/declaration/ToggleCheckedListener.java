/*
 * Switches number search between the pattern fields and an anywhere-match field when the toggle
 * changes, keeping isSearchAnywhere in step with it.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final NumberSelectionFragment fragment;

    ToggleCheckedListener(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Search results close on every toggle. Checking hides the pattern inputs, shows the
        // anywhere-match field and empties it.
        this.fragment.isSearchAnywhere = isChecked;
        this.fragment.closeSearchResults();
        if (isChecked) {
            this.fragment.numberContainer.setVisibility(View.GONE);
            this.fragment.starPatternLayout.setVisibility(View.GONE);
            this.fragment.entireMatchContainer.setVisibility(View.VISIBLE);
            this.fragment.searchAnywhereEdit.setText("");
            return;
        }
        // Unchecking makes no view changes here. It calls resetPatternFields, the same reset that
        // AutoSelectRunnable runs.
        this.fragment.resetPatternFields();
    }
}
