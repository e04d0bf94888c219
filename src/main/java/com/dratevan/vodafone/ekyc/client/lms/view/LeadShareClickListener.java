/*
 * On tap, serializes the lead at the captured position to JSON with Gson, stores it in secure
 * preferences under leadData together with a leadModule marker, and then opens a
 * FlowSelectionDialog. Both preferences are written before the dialog appears, so they are already
 * set whichever flow is then picked.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.view.View;

import com.google.gson.Gson;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class LeadShareClickListener implements View.OnClickListener
{
    final LeadAdapter adapter;
    final int position;

    LeadShareClickListener(LeadAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Gson gson = new Gson();
        String jsonInString = gson.toJson(adapter.leads.get(position));
        SecurePreferenceHelper.saveSecureString(adapter.activity, "leadData", jsonInString);
        SecurePreferenceHelper.saveSecureString(adapter.activity, "leadModule", "leadModule");
        // FlowSelectionDialog to select the required acquisition flow
        new FlowSelectionDialog(adapter.activity).show();
    }
}
