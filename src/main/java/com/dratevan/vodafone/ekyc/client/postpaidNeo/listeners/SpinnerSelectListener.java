/*
 * Reacts to a flexi pack type picked in one row of the fragment's flexi list. The row index comes
 * from the type spinner's tag. The fragment's flexiPackSelections list holds one slot per row, and
 * validateFlexiSelection decides whether the type is accepted before the row's pack spinner is
 * refilled with packs looked up through flexiTypeIds.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;

import java.util.ArrayList;

/**
 * A flexi pack type picked in one row: the row's slot takes the type once it is accepted, and the
 * row's pack spinner gets the packs of that type.
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final PostpaidVerificationFragment owner;
    final EditText maxInstanceField;
    final Spinner packSpinner;
    final Spinner typeSpinner;

    SpinnerSelectListener(PostpaidVerificationFragment owner, EditText maxInstanceField, Spinner packSpinner, Spinner typeSpinner) {
        this.owner = owner;
        this.maxInstanceField = maxInstanceField;
        this.packSpinner = packSpinner;
        this.typeSpinner = typeSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The max instance field is cleared on every selection, including the "Select"
        // placeholder, which then stops here without touching the row's slot.
        maxInstanceField.setText("");
        String selectedType = parent.getSelectedItem().toString();
        if (selectedType.equals("Select")) {
            return;
        }
        // The tag must hold the row's integer index, or parseInt throws. While validation runs the
        // slot holds the index as text, e.g. "2" for row 2, and it keeps that text if the type is
        // rejected.
        int index = Integer.parseInt(String.valueOf(parent.getTag()));
        owner.flexiPackSelections.set(index, String.valueOf(index));
        if (owner.validateFlexiSelection(selectedType, parent, packSpinner, index)) {
            owner.flexiPackSelections.set(index, selectedType);
            ArrayList<String> packNames = owner.getPackNamesByType(owner.flexiTypeIds.get(selectedType));
            CustomSpinnerAdapter packAdapter = new CustomSpinnerAdapter(owner.context, R.layout.layout_custom_spinner, packNames, packSpinner);
            packAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
            packNames.add(0, "Select");
            packSpinner.setAdapter(packAdapter);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
