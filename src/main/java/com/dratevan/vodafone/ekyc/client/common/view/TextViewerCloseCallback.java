/*
 * SyncCallback that finishes the given TextViewerActivity when the user proceeds and does nothing
 * when the user cancels.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

class TextViewerCloseCallback implements SyncCallback {

    final TextViewerActivity activity;

    TextViewerCloseCallback(final TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        this.activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
