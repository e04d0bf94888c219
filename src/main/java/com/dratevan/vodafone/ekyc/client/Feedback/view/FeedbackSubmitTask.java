package com.dratevan.vodafone.ekyc.client.Feedback.view;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

/*
 * Class which triggers the gateway to send the reques and 
 * setting the responses accordingly. Also handling different kind 
 * of failures and success
 * 
 * 
 */
class FeedbackSubmitTask extends BaseProgressTask
{

    final FeedbackActivity activity;
    private Response response;

    private Activity hostActivity;

    public FeedbackSubmitTask(final FeedbackActivity p_activity,
            Activity p_hostActivity) {
        super(p_hostActivity, true);
        activity = p_activity;
        hostActivity = p_hostActivity;
    }

    @Override
    protected Response runInBackground(Void... params)
    {
        // Runs off the UI thread and sends feedbackData exactly as fillFeedbackData left it before
        // execute.
        response = activity.feedbackFacade.sendRequest(hostActivity, activity.feedbackData);
        return response;
    }

    @Override
    protected void handleResponse(final Response result)
    {
        super.handleResponse(result);

        if (result != null)
        {

            // The response data must be non-null here, even on failure. Its text is the key loaded
            // into SharedCacheStore and is passed on to the upgrade dialogs.
            String sessionId = result.getData().toString();

            if (result.isSuccess())
            {
            	activity.showErrorDialog("Thank You for your valuable feedback!!");
            }
            else
            {
                handleFailure(sessionId, result);

            }

        }

    }

    /**
     * Shows the upgrade prompt for a new version, otherwise the server message.
     *
     * @param sessionId
     * @param result
     */
    private void handleFailure(String sessionId, final Response result)
    {
        SharedCacheStore store = SharedCacheStore.getInstance();
        store.load(sessionId);
        
        String description = store.getString("description");
        
        // Only the message text decides whether to treat this as an upgrade, and it is matched as
        // a substring.
        if (result.getMessage().toString()
				.contains("There is a new version available."))
		{
        	String upgradetype = store.getString("upgrade");
        	// The "upgrade" value selects the dialog: "major" and "minor" each show one, and any
        	// other value shows nothing.
        	if (upgradetype.equals("major")) {
				UpgradeManager.showDialogWithTitle(hostActivity,
						sessionId, result.getMessage(), description);
				
			}

			if (upgradetype.equals("minor")) {

				new UpgradeManager().showUpgradeDialog(hostActivity, sessionId,
						result.getMessage());
			}

		}
        else
		{
        	
        	// Any other failure shows the server's message, and pressing OK closes
        	// FeedbackActivity.
        	activity.showErrorDialog(result.getMessage()
					.toString());
		}

    }

}
