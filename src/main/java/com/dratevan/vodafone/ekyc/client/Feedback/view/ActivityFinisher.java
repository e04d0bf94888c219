/*
 * Dialog callback that closes the given FeedbackActivity when the user proceeds and does nothing
 * on cancel.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ActivityFinisher implements SyncCallback
{

    final FeedbackActivity activity;

    ActivityFinisher(final FeedbackActivity p_activity) {
        activity = p_activity;
    }

    @Override
    public void onProceed()
    {
    	
    	activity.finish();
    }

	@Override
	public void onCancel() {
		
		
	}
    
}
