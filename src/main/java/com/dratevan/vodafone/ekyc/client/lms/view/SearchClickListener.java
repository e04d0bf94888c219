/*
 * Runs a new lead fetch from page 0 when the search panel is visible and its text is not empty; in
 * every other case the click finishes the activity.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{
    final LmsLeadActivity activity;

    SearchClickListener(LmsLeadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.searchPanel.getVisibility() == View.VISIBLE && !activity.searchEditText.getText().toString().isEmpty())
        {
            activity.pageNumber = 0;

            LeadFetchTask fetchTask = new LeadFetchTask(activity, activity);
            fetchTask.execute();
        }
        else
        {
            activity.finish();
        }
    }

}
