/*
 * SyncCallback whose proceed and cancel both do nothing, for prompts that need no follow-up; the
 * handler passed in is only stored.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyActionCallback implements SyncCallback
{
    /**
     * Constructor
     */
    EmptyActionCallback(final PostpaidCafFormHandler formHandler)
    {
        this.formHandler = formHandler;
    }
    
    @Override
    public void onProceed()
    {
    
    }
    
    @Override
    public void onCancel()
    {
    
    }
    
    final PostpaidCafFormHandler formHandler;

}
