/*
 * Opens a ChangeStatusDialog for the lead at the captured position, passing the adapter's activity
 * and refresh listener so the dialog's callback can notify that listener.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

class LeadDetailsClickListener implements View.OnClickListener
{
    final LeadAdapter adapter;
    final int position;

    LeadDetailsClickListener(LeadAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        new ChangeStatusDialog(adapter.activity, adapter.leads.get(position), adapter.leadManager).show();
    }
}
