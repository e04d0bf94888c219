/*
 * Dialog callback in which both proceed and cancel do nothing, so closing the dialog either way
 * leaves the form and its activity unchanged.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NoOpDialogCallback implements SyncCallback {

    final PostpaidNonEkycForm screen;

    NoOpDialogCallback(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    public void onProceed() {
        // do - nothing
    }

    public void onCancel() {
    }

}
