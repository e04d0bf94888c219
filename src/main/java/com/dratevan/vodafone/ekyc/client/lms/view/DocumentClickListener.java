/*
 * Makes the document row select its radio button. The button is checked first because
 * onRadioButtonClicked applies the filter only to a checked button.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class DocumentClickListener implements View.OnClickListener {


    final LmsLeadActivity activity;

    DocumentClickListener(LmsLeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.docRadio.setChecked(true);
        activity.onRadioButtonClicked(activity.docRadio);
    }
}
