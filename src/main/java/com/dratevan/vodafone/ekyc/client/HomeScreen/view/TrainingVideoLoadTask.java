/*
 * Loads the training-video list through the home activity's loginService. On success, it replaces
 * the activity's fragment container with a TrainingListFragment built from the response data and
 * the activity's titleToCode map. A failed response with a new-version message leads to an upgrade
 * dialog chosen by the upgrade field; other failures lead to the activity's exit dialog. A null
 * response only goes through the base handling.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.trainingVideo.view.TrainingListFragment;

public class TrainingVideoLoadTask extends BaseProgressTask {
	
	final HomeScreenActivityNew homeActivity;
    public TrainingVideoLoadTask(HomeScreenActivityNew homeActivity, Activity context, String key) {
		super(context, true);
		this.homeActivity = homeActivity;
		this.context =  context;
		this.key = key;
	}

	Activity context;
    private String key;
    /**
     * Holds the last response fetched; runInBackground sets it on each run.
     */
    Response response = null;

    @Override
    protected Response runInBackground(Void... params) {
        response = homeActivity.loginService.fetchTrainingVideos(context, key);
        return response;
    }
    
    @Override
    protected void handleResponse(Response response) {
    	
    	super.handleResponse(response);
        if(response!=null){
			String dataJson = response.getData().toString();

			if (dataJson != null) {
				if (response.isSuccess()) {

					Bundle bundle = new Bundle();
					bundle.putString("DATA_JSON", dataJson);
					bundle.putSerializable("MAP_OF_KEYS", homeActivity.titleToCode);

					homeActivity.setTitle("Training");
					homeActivity.trainingVideoFragment = new TrainingListFragment();
					homeActivity.trainingVideoFragment.setArguments(bundle);
					FragmentTransaction ft = homeActivity.getFragmentManager().beginTransaction();
					ft.replace(homeActivity.fragmentContainer.getId(), homeActivity.trainingVideoFragment);
					// commitAllowingStateLoss lets the replace go through even after the activity
					// has saved its state, at the cost that the change can be lost if that state
					// is restored.
					ft.commitAllowingStateLoss();

				} else {
					handleVersionMessage(dataJson, response);
				}
			} else {
				homeActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
			}
		}
    }


	public void handleVersionMessage(String dataJson, Response response) {
		SharedCacheStore jsonParser = SharedCacheStore.getInstance();
		// getInstance returns a shared store, which is loaded with this response's data before the
		// description and upgrade fields are read.
		jsonParser.load(dataJson);
		String description = jsonParser.getString("description");
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgrade = jsonParser.getString("upgrade");
			// Only major and minor are handled. A major upgrade shows the titled dialog with the
			// description, a minor one the plain upgrade dialog, and any other value shows
			// nothing.
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(context, dataJson, response.getMessage(), description);
			}
			if (upgrade.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(context, dataJson, response.getMessage());
			}
		}
		else
		{
			homeActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
		}
	}
	@Override
	protected Response doInBackground(Void... params) {
		// The params go to runInBackground on the worker thread, and the Response comes back to
		// handleResponse on the main thread.
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

    
}
