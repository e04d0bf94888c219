/*
 * Handles a choice in a flexi row's pack spinner. Once both type and pack are real choices, it
 * records the pair in the row's slot of selectedFlexiPackTypes and fills the max-instance field
 * from the pack's data. If the same pair is already recorded, it rejects the pack instead. The row
 * index comes from the spinner's tag.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

import org.json.me.JSONObject;

class FlexiSelectListener implements AdapterView.OnItemSelectedListener {
    final PackSpinnerListener packListener;

    FlexiSelectListener(PackSpinnerListener packListener) {
        this.packListener = packListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            int index = Integer.parseInt(String.valueOf(parent.getTag()));
            String selectedType = this.packListener.typeSpinner.getSelectedItem().toString();
            String selectedPack = this.packListener.packSpinner.getSelectedItem().toString();
            if(!selectedType.equals("Select") && !selectedPack.equals("Select")) {
                // For example, type Data with pack P1 gives Data_P1, and the duplicate check
                // compares these combined keys.
                String typeAndPack = selectedType + "_" + selectedPack;
                if(!this.packListener.fragment.selectedFlexiPackTypes.contains(typeAndPack)) {
                    this.packListener.fragment.selectedFlexiPackTypes.set(index, typeAndPack);
                    AppLogger.debug("Flexi ");
                    JSONObject flexiPack = this.packListener.fragment.getFlexiPackByName(selectedPack, "");
                    try {
                        // A missing pack or missing packMaxinstance ends here with an empty field
                        // rather than a stale value.
                        this.packListener.maxInstanceField.setText(flexiPack.get("packMaxinstance").toString());
                    }
                    catch(Exception e) {
                        this.packListener.maxInstanceField.setText("");
                        AppLogger.errorWithThrowable(e);
                    }
                }
                else {
                    Toast.makeText(this.packListener.fragment.getActivity(), "Flexi Pack " + selectedPack + " Already Selected", Toast.LENGTH_SHORT).show();
                    // Resetting to Select can fire this listener again, which then records
                    // nothing, so the slot keeps only the type.
                    this.packListener.packSpinner.setSelection(0);
                    this.packListener.fragment.selectedFlexiPackTypes.set(index, selectedType);
                }
            }
        }
        catch(Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
