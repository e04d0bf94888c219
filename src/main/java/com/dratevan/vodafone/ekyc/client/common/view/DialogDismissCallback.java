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
     * Calls owner.dismiss() for the server-down message, for action "N", and for action "Y" only when
     * retryOnSuccess is set. A server-down message with action "N" calls it twice.
     */
    @Override
    public void onProceed() {
        if (message.equals(this.owner.getResources().getString(R.string.server_down))) {
            owner.dismiss();
        }

        if (!(owner.action.trim().equalsIgnoreCase("")) && owner.action.equalsIgnoreCase("N")) {
            owner.dismiss();

        }

        if (!(owner.action.trim().equalsIgnoreCase("")) && owner.action.equalsIgnoreCase("Y")) {
            if (retryOnSuccess) {
                owner.dismiss();
            }
        }
    }

    @Override
    public void onCancel() {}
}
