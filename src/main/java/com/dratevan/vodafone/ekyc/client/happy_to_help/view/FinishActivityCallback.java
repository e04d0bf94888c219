/*
 * SyncCallback that closes the given DedupActivity when the user proceeds. Cancelling does nothing
 * and leaves the activity open.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class FinishActivityCallback implements SyncCallback {

    final DedupActivity activity;

    FinishActivityCallback(DedupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
