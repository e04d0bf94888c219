/*
 * Fetches one list of values for the RedTogActivation screen in the background and refreshes the
 * matching spinner adapter on the UI thread. The lovType string picks the list: activation types,
 * customer types or customer classes. Each later list is filtered by the owner's earlier
 * selections, so they must be fetched in that order. Each branch rebuilds the owner's display-name
 * list with "Select" first and a name-to-id map used later to turn spinner choices back into ids.
 * Failures are shown by the owner or handed to the upgrade dialogs.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.HashMap;

class FetchLovsTask extends BaseProgressTask {
	final RedTogActivation owner;
	private Activity hostActivity;
	private String circleId;
	private String entOrgId;
	private String lovType;
	private String defaultFlag = "N";
	/**
	 * Stays null when lovType matches no branch or the fetch call throws. handleResponse then does
	 * nothing.
	 */
	private Response response;

	public FetchLovsTask(RedTogActivation owner, Activity activity,
			String circleid, String entorgid, String activationType) {
		super(activity, true);

		this.owner = owner;
		this.hostActivity = activity;
		this.circleId = circleid;
		this.entOrgId = entorgid;
		this.lovType = activationType;

	}

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected Response runInBackground(Void... params) {
		JSONObject queryParameterMapJson;
		JSONArray responseDataJson;
		try {
			AppLogger.info(owner.tag + "FetchLovs CircleId :" + circleId
					+ " EntOrgId :" + entOrgId);


			// Matching is case-sensitive. A null or unrecognised lovType sends no request.
			if (lovType != null && lovType.equals("ActivationType")) {
				queryParameterMapJson = new JSONObject();
				queryParameterMapJson.put("circleId", circleId);
				queryParameterMapJson.put("entOrgId", entOrgId);
				queryParameterMapJson.put("isPreToPost","N");
				queryParameterMapJson.put("isRedTogetherOpt","Y");

				AppLogger.info(owner.tag + " queryParameterMapJson: " + queryParameterMapJson);

				response = owner.cafFacade.fetchActivationTypes(queryParameterMapJson,hostActivity);
				// The data is parsed without checking isSuccess. Because response was already
				// assigned, a failure payload that does not parse is logged and the response is
				// still returned for handleResponse to report.
				responseDataJson  =new JSONArray((String)response.getData());
				// A new map replaces the old one and the item list is cleared before "Select" goes
				// in at index 0. So item positions are one ahead of array positions. For example,
				// [{A,1},{B,2}] gives items [Select, A, B] and map {A=1, B=2}. Duplicate names
				// keep the last id.
				owner.activationTypeIdMap = new HashMap<>();
				owner.activationTypeItems.clear();
				owner.activationTypeItems.add(0 , "Select");
				for (int i = 0; responseDataJson.length() > i; i++) {
					String name = responseDataJson.getJSONObject(i).getString("activationTypeName");
					String id = responseDataJson.getJSONObject(i).getString("activationTypeId");
					owner.activationTypeItems.add(name);
					owner.activationTypeIdMap.put(name, id);
				}

				AppLogger.info(owner.tag + "FetchLovs Map :" + owner.activationTypeIdMap.toString());
			} else if (lovType != null && lovType.equals("CustomerType")) {
				queryParameterMapJson = new JSONObject();
				queryParameterMapJson.put("circleId", circleId);
				queryParameterMapJson.put("entOrgId", entOrgId);
				// This needs the activation-type map and selection from an earlier ActivationType
				// fetch.
				queryParameterMapJson.put("activationTypeId",owner.activationTypeIdMap.get(owner.selectedActivationType));
				queryParameterMapJson.put("isRedTogetherOpt","Y");

				AppLogger.info(owner.tag + " CAF Facade" + owner.cafFacade);
				AppLogger.info(owner.tag + " CAF queryParameterMapJson"+ queryParameterMapJson);

				response = owner.cafFacade.fetchCustomerTypes(queryParameterMapJson,hostActivity);

				responseDataJson =new JSONArray((String)response.getData());
				owner.customerTypeIdMap = new HashMap<>();
				owner.customerTypeItems.clear();
				owner.customerTypeItems.add(0 , "Select");
				for (int i = 0; responseDataJson.length() > i; i++) {
					String id = responseDataJson.getJSONObject(i).getString("customerTypeId");
					String name = responseDataJson.getJSONObject(i).getString("customerTypeName");
					owner.customerTypeItems.add(name);
					owner.customerTypeIdMap.put(name, id);
				}

				AppLogger.info(owner.tag + "FetchLovs Map :" + owner.customerTypeIdMap.toString());
			}

			else if (lovType != null && lovType.equals("CustomerClass")) {
				queryParameterMapJson = new JSONObject();
				queryParameterMapJson.put("circleId", circleId);
				queryParameterMapJson.put("entOrgId", entOrgId);
				queryParameterMapJson.put("activationTypeId",owner.activationTypeIdMap.get(owner.selectedActivationType));
				// This also needs the customer-type map and selection from an earlier CustomerType
				// fetch.
				queryParameterMapJson.put("customerTypeId",owner.customerTypeIdMap.get(owner.selectedCustomerType));
				queryParameterMapJson.put("isRedTogetherOpt","Y");
				response = owner.cafFacade.fetchCustomerClasses(queryParameterMapJson,hostActivity);

				// Only this branch checks for success first. On failure the previous class list
				// and map stay in place.
				if (response != null && response.isSuccess()) {
					responseDataJson =new JSONArray((String)response.getData());
					owner.customerClassIdMap = new HashMap<>();
					owner.customerClassItems.clear();
					owner.customerClassItems.add(0 , "Select");
					for (int i = 0; responseDataJson.length() > i; i++) {
						String name = responseDataJson.getJSONObject(i).getString("customerClassName");
						String id = responseDataJson.getJSONObject(i).getString("customerClassId");
						owner.customerClassItems.add(name);
						owner.customerClassIdMap.put(name, id);
					}
				}
			}

		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
		}
		return response;

	}

	@Override
	protected void onPostExecute(Response unused) {
		handleResponse(unused);

	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {

			String data = response.getData() != null ? response.getData().toString() : null;

			// A response with no data goes straight to the owner's response dialog as a failure.
			if (data != null) {

				if (response.isSuccess()) {
					try {

						if (response.getData() != null) {
							if (lovType != null && lovType.equals("ActivationType")) {
								AppLogger.debug("Hash Map Key set"	+ owner.activationTypeIdMap.keySet().toString());
								// Reset to position 0, which is always "Select" after a rebuild.
								owner.activationTypeSpinner.setSelection(0);
								owner.activationTypeAdapter.notifyDataSetChanged();
							}

							else if (lovType != null	&& lovType.equals("CustomerType")) {
								owner.customerTypeAdapter.notifyDataSetChanged();
							}
							else if (lovType != null	&& lovType.equals("CustomerClass")) {
								owner.customerClassAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {

						owner.crashReporter.logException(e);
						AppLogger.errorWithThrowable(e);
					}
				} else {
					// A failed response with data goes to handleFailure to look for an upgrade
					// notice.
					handleFailure(data, response);

				}
			}
			else {
				owner.showResponseDialog(response, false);
			}
		}

	}

	/**
	 * Loads the failure payload into the shared cache store and reads "description" and "upgrade"
	 * from it. If the message contains the new-version text, "major" shows the titled upgrade
	 * dialog with the description. "minor" shows the plain upgrade dialog. Any other upgrade value
	 * shows nothing. Messages without that text go to the owner's response dialog.
	 */
	public void handleFailure(String data, Response response) {

		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(data);

		String statusDescription = cacheStore
				.getString("description");

		if (response.getMessage().toString()
				.contains("There is a new version available.")) {

			String upgrade = cacheStore.getString("upgrade");
			if ("major".equals(upgrade)) {
				UpgradeManager.showDialogWithTitle(hostActivity,
						data, response.getMessage(),
						statusDescription);
			}
			if ("minor".equals(upgrade)) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(hostActivity,
						data, response.getMessage());
			}

		} else {
			owner.showResponseDialog(response, response.isSuccess());
		}
	}

}
