package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.LabelValue;

/**
 * Copies the selected entry's treatment type into the fragment. Picking the placeholder stores its
 * text, which validation then rejects.
 */
class TreatmentTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final VisaDetailsFragment visaFragment;

    TreatmentTypeSelectListener(VisaDetailsFragment paramVisaDetailsFragment) {
        this.visaFragment = paramVisaDetailsFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        LabelValue localLabelValue = (LabelValue) paramAdapterView.getItemAtPosition(paramInt);
        VisaDetailsFragment localVisaDetailsFragment = this.visaFragment;
        String str = localLabelValue.getValue();
        localVisaDetailsFragment.treatmentType = str;
        return;
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
        return;
    }
}
