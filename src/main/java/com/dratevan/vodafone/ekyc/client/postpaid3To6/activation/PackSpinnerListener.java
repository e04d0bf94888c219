/*
 * Handles a choice in a flexi row's type spinner. It marks the row's slot in
 * selectedFlexiPackTypes as pending and asks the fragment to validate the type. On success it
 * stores the type, loads that type's pack names into the row's pack spinner and attaches
 * FlexiSelectListener. The row index is the spinner's tag.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;

import java.util.ArrayList;

class PackSpinnerListener implements AdapterView.OnItemSelectedListener {
    final PostPaidCafValidationFragment fragment;
    final EditText maxInstanceField;
    final Spinner packSpinner;
    final Spinner typeSpinner;

    PackSpinnerListener(PostPaidCafValidationFragment fragment, EditText maxInstanceField, Spinner packSpinner, Spinner typeSpinner) {
        this.fragment = fragment;
        this.maxInstanceField = maxInstanceField;
        this.packSpinner = packSpinner;
        this.typeSpinner = typeSpinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The max-instance value belongs to the previous pack, so it is cleared on every type
        // change, including a change back to Select.
        this.maxInstanceField.setText("");
        String selectedType = parent.getSelectedItem().toString();
        if(!selectedType.equals("Select")) {
            AppLogger.debug("Tag Value" + parent.getTag());
            int index = Integer.parseInt(String.valueOf(parent.getTag()));
            // Before validation, the slot holds the index itself as text, for example "2" for row
            // 2, which replaces the row's previous type.
            this.fragment.selectedFlexiPackTypes.set(index, "" + String.valueOf(index));
            if(this.fragment.validateFlexiPackType(selectedType, parent, this.packSpinner, index)) {
                this.fragment.selectedFlexiPackTypes.set(index, selectedType);
                // The pack list is chosen by the type's id from flexiTypeIds, not by its display
                // name.
                ArrayList<String> packNames = this.fragment.getFlexiPackNamesByType(this.fragment.flexiTypeIds.get(selectedType));
                CustomSpinnerAdapter packAdapter = new CustomSpinnerAdapter(this.fragment.getActivity(), R.layout.layout_custom_spinner, packNames, this.packSpinner);
                packAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
                this.packSpinner.setAdapter(packAdapter);
                packNames.add(0, "Select");
                if(packNames.size() > 0) {
                    this.packSpinner.setOnItemSelectedListener(new FlexiSelectListener(this));
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
