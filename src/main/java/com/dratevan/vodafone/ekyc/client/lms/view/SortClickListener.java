/*
 * Checks the latest-appointment radio button and passes it to onRadioButtonClickedSort, so sorting
 * runs as if the user had tapped that option.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class SortClickListener implements View.OnClickListener
{
    final LmsLeadActivity activity;

    SortClickListener(LmsLeadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.appointmentLatestRadio.setChecked(true);
        activity.onRadioButtonClickedSort(activity.appointmentLatestRadio);
    }
}
