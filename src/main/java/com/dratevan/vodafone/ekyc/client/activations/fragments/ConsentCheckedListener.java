/*
 * Reacts to a checkbox toggle on the number-selection fragment by storing the checked state in its
 * inAlignment flag, clearing numbers, and switching which number view is shown.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.view.View;
import android.widget.CompoundButton;

class ConsentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NumberSelectionFragment owner;

    ConsentCheckedListener(NumberSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.owner.inAlignment = isChecked;
        // clearNumbers runs on both checked and unchecked toggles, before either branch changes
        // the views.
        this.owner.clearNumbers();
        if (isChecked) {
            this.owner.numberContainer.setVisibility(View.GONE);
            this.owner.entireMatchContainer.setVisibility(View.VISIBLE);
            this.owner.searchAnywhereField.setText("");
        } else {
            this.owner.resetNumbers();
        }
    }
}
