/*
 * Sends a retailer's feedback rating to the server in the background and then updates the rating
 * screen. The constructor builds a fixed request of MSISDN, ratings and circle code.
 * runInBackground passes it to the category's facade, and handleResponse runs afterwards with the
 * result. On success it toasts the server message and resets the five mood icons to their
 * unselected images. On failure it resets the icons too, then either offers an app upgrade or
 * toasts the message.
 */
package com.dratevan.vodafone.ekyc.client.Feedback.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONException;
import org.json.me.JSONObject;

class FeedbackSubmitTask2 extends BaseProgressTask {

	private JSONObject requestJson;
	private String msisdn;
	private String ratings;
	private String circleCode;
	private Response response;
	private Activity activity;
	
	final MyfeedbackCategory category;

	public FeedbackSubmitTask2(MyfeedbackCategory category, Activity activity, String msisdn, String ratings, String circleCode) {
		super(activity, true);
		this.category = category;
		this.activity = category;
		this.msisdn= msisdn;
		this.ratings=ratings;
		this.circleCode=circleCode;
		// The request is built once here, so later changes to the fields do not alter what is
		// sent.
		requestJson = new JSONObject();
		
		try {

			requestJson.put("msisdnNo", msisdn);
			requestJson.put("ratings", ratings);

			requestJson.put("circleCode", circleCode);
		} catch (JSONException e) {

			// A JSONException is only logged; the task still runs and sends whichever keys were
			// added before the failure.
			AppLogger.errorWithThrowable(e);
		}
	}
	

	@Override
	protected Response runInBackground(Void... params) {
		response =category.feedbackFacade.sendUpdate(category, requestJson);
		return response;
	}


	@Override
	protected void handleResponse(Response response) {

		// The base class handles the response first; this class then adds its feedback-specific UI
		// work.
		super.handleResponse(response);
		if (response != null) {
			String responseData = response.getData().toString();
			String message= response.getMessage().toString();
			
			if(responseData != null){
				if (response.isSuccess()) {
					if (message != null) {
						Toast.makeText(activity, message,Toast.LENGTH_SHORT).show();
					}
					
					// Clearing every icon after a successful submit leaves the screen ready for a
					// new rating with nothing selected.
					category.verySadIcon.setBackgroundResource(R.drawable.very_sad_unselected);
					category.sadIcon.setBackgroundResource(R.drawable.sad_unselected);
					category.upsetIcon.setBackgroundResource(R.drawable.upset_unselected);
					category.happyIcon.setBackgroundResource(R.drawable.happy_unselectedd);
					category.excitedIcon.setBackgroundResource(R.drawable.excited_unselected);
				}
				
				else {
					// The icons are reset before any upgrade dialog appears, so the dialog never
					// covers a stale selection.
					category.verySadIcon.setBackgroundResource(R.drawable.very_sad_unselected);
					category.sadIcon.setBackgroundResource(R.drawable.sad_unselected);
					category.upsetIcon.setBackgroundResource(R.drawable.upset_unselected);
					category.happyIcon.setBackgroundResource(R.drawable.happy_unselectedd);
					category.excitedIcon.setBackgroundResource(R.drawable.excited_unselected);

					showUpdatePrompt(responseData, response);
				}
			}else{
				Toast.makeText(activity, message,Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Loads the response data into the shared cache store, then reads "description" and "upgrade"
	 * from it. An upgrade dialog is shown only when the message contains the new-version text.
	 * "major" uses the titled static dialog; "minor" uses a new UpgradeManager dialog. Any other
	 * upgrade value shows nothing.
	 */
	private void showUpdatePrompt(String responseData, Response response) {
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(responseData);
		String description = sharedCacheStore.getString("description");
		if(response.getMessage().toString().contains("There is a new version available.")){
			String upgradeType = sharedCacheStore.getString("upgrade");
			if(upgradeType.equals("major")){
				UpgradeManager.showDialogWithTitle(activity,responseData,response.getMessage(),description);
			}
			if(upgradeType.equals("minor")){
				UpgradeManager dialog = new UpgradeManager();
				dialog.showUpgradeDialog(activity, responseData, response.getMessage());
			}
		}else{
			Toast.makeText(activity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
		}
	}

}
