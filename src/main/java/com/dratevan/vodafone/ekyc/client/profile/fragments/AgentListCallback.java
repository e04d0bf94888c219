/*
 * Dialog callback for the agent list's message dialog; proceed and cancel both do nothing, so
 * pressing a button only closes the dialog.
 */
package com.dratevan.vodafone.ekyc.client.profile.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AgentListCallback implements SyncCallback {
    final AgentListFragment agentFragment;

    AgentListCallback(AgentListFragment agentFragment) {
        this.agentFragment = agentFragment;
    }

    @Override public void onProceed() {
    }

    @Override public void onCancel() {
    }
}
