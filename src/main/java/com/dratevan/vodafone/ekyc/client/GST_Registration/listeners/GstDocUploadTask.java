/*
 * Sends the filled GST registration to the server in the background and turns the reply into a
 * dialog on the fragment. runInBackground passes the fragment's gstRegistrationObj, the operation
 * name and the eTop code to gstFacade.addTransaction. handleResponse runs the base class handling
 * and then shows the message on success. When the reply has no data it checks the network, and any
 * other failure goes through handleServerMessage, which can show an upgrade dialog instead of the
 * plain message.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Activity;
import android.content.Context;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

public class GstDocUploadTask extends BaseProgressTask {
	String etopCode = "";
	String operation = "";
	private Context context;

	final GstRegistrationFragment fragment;

	public GstDocUploadTask(GstRegistrationFragment fragment, Activity activity, boolean isProgressBarActive, String operation, String etopCode) {
		super(activity, isProgressBarActive);
		this.fragment=fragment;
		this.context = activity;
		this.operation = operation;
		this.etopCode = etopCode;

	}

	@Override
	protected Response runInBackground(Void... params) {

		Response response = null;
		// the request is sent only when registration data is present

		if (fragment.gstRegistrationObj != null) {
			response = fragment.gstFacade.addTransaction(context, fragment.gstRegistrationObj, operation, etopCode);
		}
		// A null return reaches handleResponse, which then shows no dialog at all.
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);
		if (response != null) {
			String result = response.getData() != null ? response.getData().toString() : null;
			if (result != null) {
                String resultMessage = response.getMessage();
				if (response.isSuccess()) {
					fragment.showMessageDialog(resultMessage);
				} else {
					handleServerMessage(result, response);
				}
			} else {
				// When there is no data, the dialog depends on connectivity: offline gets the
				// no-connectivity string, online gets the server message.
				boolean isInternetPresent = AadhaarValidator.isNetworkAvailable(fragment.getActivity());
				if (!isInternetPresent) {
					fragment.showMessageDialog(fragment.getResources().getString(R.string.no_internet_connectivity));
				} else {
					fragment.showMessageDialog(response.getMessage().toString());
				}
			}
		}

	}

	private void handleServerMessage(String result, Response response) {

		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();

		// Loads the failure payload into the shared cache so its upgrade and description keys can
		// be read below.
		sharedCacheStore.load(result);

		if (response.getMessage().toString().contains("There is a new version available.")) {

			String upgrade = sharedCacheStore.getString("upgrade");

			String description = sharedCacheStore.getString("description");

			// Only the values major and minor open a dialog; any other value shows nothing for a
			// version message.
			if (upgrade.equals("major")) {

                UpgradeManager.showDialogWithTitle(fragment.getActivity(), result, response.getMessage(), description);

			}

			if (upgrade.equals("minor")) {

                new UpgradeManager().showUpgradeDialog(fragment.getActivity(), result, response.getMessage());

			}

		} else {
			fragment.showMessageDialog(response.getMessage().toString());
		}

	}


}
