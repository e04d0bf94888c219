/*
 * Reacts when the user proceeds past a shown message, choosing an action from the message text: it
 * clears a stored logout flag, empties the lead list or closes the activity. The checks run in
 * order and only the first match acts; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class LeadActionCallback implements SyncCallback {
    final LmsLeadActivity leadActivity;
    final String message;

    LeadActionCallback(LmsLeadActivity leadActivity, String message) {
        this.leadActivity = leadActivity;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // This uses contains rather than equals, so any message that includes the logout string
        // matches.
        if (this.message.contains(leadActivity.getResources().getString(R.string.LogoutSuccessfully))) {
            SecurePreferenceHelper.saveSecureBoolean(leadActivity, "isLogut", false);
        } else if (leadActivity.refreshReason.equalsIgnoreCase("statuschangedflow") && this.message.equalsIgnoreCase("No data found.")) {
            leadActivity.listView.setAdapter(null);
            leadActivity.leadAdapter.notifyDataSetChanged();
        } else if(this.message.equalsIgnoreCase(leadActivity.getResources().getString(R.string.goback_and_cancel_transaction))) {
            leadActivity.finish();
        }
    }

    @Override
    public void onCancel() {
    }
}
