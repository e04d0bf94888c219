/*
 * Runs the wallet load or withdraw request off the UI thread and turns the reply into a dialog.
 * runInBackground calls the screen's registration facade with the two request objects.
 * handleResponse shows the server message on success, sends failures that carry data to upgrade
 * handling, and for replies without data shows a no-connectivity or server message. Every dialog
 * is built by showMessage with an ErrorDialogListener, which returns to the home screen when the
 * message mentions success.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import org.json.me.JSONObject;

public class FundTransferTask extends BaseProgressTask {


	/**
	 * Package-private so ErrorDialogListener can call openHomeScreen on the screen that started
	 * this task.
	 */
	final MpesaLoadOrWithDrawMoneyActivity loadActivity;
	private Activity context;
	private JSONObject consumerRequest;
	private JSONObject fullRequest;

	public FundTransferTask(MpesaLoadOrWithDrawMoneyActivity loadActivity,
			Activity context, JSONObject consumerRequest,JSONObject fullRequest, boolean register) {
		super(context, register);
		this.loadActivity = loadActivity;
		this.context = context;
		this.consumerRequest = consumerRequest;
		this.fullRequest = fullRequest;
	}



	@Override
	protected Response runInBackground(Void... params) {
		return this.loadActivity.registrationFacade.loadOrWithdrawMoney(context, consumerRequest,fullRequest);

	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			// A null payload sends control to the connectivity branch below, whatever isSuccess
			// reports.
			String data = response.getData() != null ? response.getData().toString() : null;
			if (data != null) {
				String message = response.getMessage();
				if (response.isSuccess()) {
					showMessage(message);
				} else {
					handleErrorResponse(data, response);
				}
			} else {
				if (!AadhaarValidator.isNetworkAvailable(context)) {
					showMessage(context.getString(R.string.no_internet_connectivity));
				} else {
					showMessage(response.getMessage().toString());
				}
			}
		}
	}

	private void handleErrorResponse(String data, Response response) {
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(data);
		// Upgrade handling runs only when the message contains this exact sentence, case included.
		// The reply data is first loaded into the shared cache store so that its description and
		// upgrade fields can be read.
		if (response.getMessage().toString()
				.contains("There is a new version available.")) {
			String description = cacheStore.getString("description");
			String upgrade = cacheStore.getString("upgrade");
			// A "major" value shows a titled dialog with the description, and "minor" shows the
			// plain upgrade dialog. Any other value shows no dialog at all.
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(context, data, response
						.getMessage().toString(), description);
			}
			if (upgrade.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(context, data, response
						.getMessage().toString());
			}
		} else {
			showMessage(response.getMessage().toString());
		}
	}

	private void showMessage(String message) {
		try {
			// Two slots are allocated but only the first is set, so the second stays null. BOTH is
			// chosen only when the message equals the go-back-and-cancel string, ignoring case;
			// any other server message gets OK.
			DialogButton[] buttonArray = new DialogButton[2];

			if (message.equalsIgnoreCase(context.getResources().getString(R.string.goback_and_cancel_transaction))) {
				buttonArray[0] = DialogButton.BOTH;
			} else {
				buttonArray[0] = DialogButton.OK;
			}


			SyncCallback errorDialogListener = new ErrorDialogListener(this,message);

			CustomAlertDialog customAlertDialog = new CustomAlertDialog(
					context, "", message,
					errorDialogListener, buttonArray);
			customAlertDialog.show();
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
	}

}
