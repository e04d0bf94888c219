/*
 * Makes the priority row select its radio button. The button is checked first because
 * onRadioButtonClicked sets the High-priority search only when the button is checked.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class PriorityClickListener implements View.OnClickListener {


    final LmsLeadActivity activity;

    PriorityClickListener(LmsLeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.priorityRadio.setChecked(true);
        activity.onRadioButtonClicked(activity.priorityRadio);
    }
}
