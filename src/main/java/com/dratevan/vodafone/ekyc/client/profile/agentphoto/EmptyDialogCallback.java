/*
 * Callback whose proceed and cancel do nothing, so error dialogs simply close.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

final class EmptyDialogCallback implements SyncCallback {
    EmptyDialogCallback() {
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
