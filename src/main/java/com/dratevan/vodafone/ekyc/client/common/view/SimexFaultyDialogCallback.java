/*
 * SyncCallback whose proceed and cancel handlers are empty, so the SimexFaultyDialog message
 * dialog's button adds no action.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

class SimexFaultyDialogCallback implements SyncCallback {

    final SimexFaultyDialog dialog;

    SimexFaultyDialogCallback(final SimexFaultyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
