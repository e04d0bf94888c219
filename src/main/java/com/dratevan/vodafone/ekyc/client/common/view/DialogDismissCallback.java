package com.dratevan.vodafone.ekyc.client.common.view;

import com.dratevan.vodafone.ekyc.client.R;

class DialogDismissCallback implements SyncCallback {

    final String message;
    final boolean retryOnSuccess;
    final SakhiDialogFragment owner;

    DialogDismissCallback(SakhiDialogFragment owner, String message, boolean retryOnSuccess) {
        this.owner = owner;
        this.message = message;
        this.retryOnSuccess = retryOnSuccess;
    }

    /**
     * Calls owner.b() for the server-down message, for action "N", and for action "Y" only when
     * retryOnSuccess is set. A server-down message with action "N" calls it twice.
     */
    @Override
    public void onProceed() {
        if (message.equals(this.owner.n().getString(R.string.server_down))) {
            owner.b();
        }

        if (!(owner.action.trim().equalsIgnoreCase("")) && owner.action.equalsIgnoreCase("N")) {
            owner.b();

        }

        if (!(owner.action.trim().equalsIgnoreCase("")) && owner.action.equalsIgnoreCase("Y")) {
            if (retryOnSuccess) {
                owner.b();
            }
        }
    }

    @Override
    public void onCancel() {}
}
