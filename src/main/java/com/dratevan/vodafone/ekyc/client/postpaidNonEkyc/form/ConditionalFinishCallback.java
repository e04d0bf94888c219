/*
 * Dialog callback that finishes the form's activity on proceed only when built with finish set to
 * true; cancel does nothing, so the form stays open either way.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConditionalFinishCallback implements SyncCallback {

    final PostpaidNonEkycForm screen;
    final boolean finishOnClose;

    ConditionalFinishCallback(PostpaidNonEkycForm form, boolean finish) {
        this.screen = form;
        this.finishOnClose = finish;
    }

    public void onProceed() {
        if (this.finishOnClose) {
            this.screen.activity.finish();
        }
    }

    public void onCancel() {
        // do - nothing
    }

}
