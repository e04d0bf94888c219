/*
 * SyncCallback that, on proceed and only when built with navigate true, asks the CAF submit
 * handler to move on after submission, passing whether this was a resubmission. Cancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.ValidateSubmitCafFragment;

class ServiceCallback implements SyncCallback
{
    /**
     * Constructor
     */
    ServiceCallback(final PostpaidCafFormHandler formHandler, final boolean navigate)
    {
        this.formHandler = formHandler;
        this.navigate = navigate;
    }
    
    @Override
    public void onProceed() 
    {
        if(this.navigate)
        {
            ValidateSubmitCafFragment.getSubmitHandler().navigateAfterSubmit(formHandler.isResubmit);
        }
    }

    @Override
    public void onCancel()
    {
        
    }
    
    final PostpaidCafFormHandler formHandler;
    final boolean navigate;

}
