/*
 * Copies the label of the selected row into the visa fragment's visaType, since visa rows keep
 * their text in the label. Picking the placeholder stores "Select Visa Type", which validation
 * rejects. Clearing the selection keeps the old value.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.LabelValue;

class VisaTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final VisaDetailsFragment visaFragment;

    VisaTypeSelectListener(VisaDetailsFragment fragment) {
        this.visaFragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LabelValue selected = (LabelValue) parent.getItemAtPosition(position);
        this.visaFragment.visaType = selected.getLabel();
        return;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        return;
    }
}
