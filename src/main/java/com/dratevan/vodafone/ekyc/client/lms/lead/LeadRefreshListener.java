/*
 * Callback that LmsLeadActivity implements to reload its lead list.
 */
package com.dratevan.vodafone.ekyc.client.lms.lead;

public interface LeadRefreshListener {

    public void onLeadsChanged();
}
