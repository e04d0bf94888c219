/*
 * Dialog callback for the activation form that does nothing on either proceed or cancel, keeping
 * only a reference to the form.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyDialogListener implements SyncCallback
{
    final PostpaidNeoActivationForm owner;

    EmptyDialogListener(PostpaidNeoActivationForm owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel()
    {}

    @Override
    public void onProceed()
    {}
}
