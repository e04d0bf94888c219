/*
 * Checks on a background task whether an add-on is allowed for a primary number, retailer and
 * circle, using the add-on service from the service locator. A successful answer starts
 * GenerateOtpTask, which in turn opens the OTP screen. A failed answer is scanned for an upgrade
 * notice and shows either an upgrade dialog or the server message in an OK dialog.
 */
package com.dratevan.vodafone.ekyc.client.add_on.otptask;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.lookup.ServiceCallerWithParams;

public class AddOnCheckTask extends BaseProgressTask {
	Activity activity;
	private ServiceCallerWithParams otpService;
	String retailerEtopNo;
	String primaryNumber;
	String circleCode;

	public AddOnCheckTask(Activity activity, String primaryNumber, String retailerEtopNO, String circle) {
		super(activity, true);
		this.activity = activity;
		this.primaryNumber = primaryNumber;
		this.retailerEtopNo = retailerEtopNO;
		this.circleCode = circle;

		// otpService is always null at this point in a new object, so the lookup runs for every
		// task.
		if (otpService == null) {
			ServiceLocator serviceLocator = ServiceLocator.getInstance(activity);
			otpService = (ServiceCallerWithParams) serviceLocator.getService("SER_ADD_ON_FACDE");
		}
	}

	@Override
	protected Response runInBackground(Void... args) {
		Response response = otpService.executeWithParams(activity, primaryNumber, retailerEtopNo, circleCode);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			if (response.isSuccess()) {
				// Retailer and circle are read fresh from secure preferences rather than from this
				// task's fields, and the retailer number this task was given is passed in the
				// transaction id position.
				String retailerEtopNO = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
				String circle = SecurePreferenceHelper.getSecureString(activity, "circleCode");
				new GenerateOtpTask(activity, primaryNumber, retailerEtopNO, circle, retailerEtopNo).execute();

			} else {
				// The whole response text is handed on so its description and upgrade keys can be
				// read from it.
				String message = response.toString();
				showUpgradeMessage(message, response);
			}
		}
	}

	private void showUpgradeMessage(String responseText, Response response) {
		String description = "";
		String upgrade = "";
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(responseText);
		description = cacheStore.getString("description");

		// Only a message containing this exact sentence counts as an upgrade notice; upgrade
		// "major" shows a titled dialog, "minor" an upgrade dialog, and any other value shows
		// nothing.
		if (response.getMessage().toString().contains("There is a new version available.")) {
			upgrade = cacheStore.getString("upgrade");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, responseText, response.getMessage(), description);
			}
			if (upgrade.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(activity, responseText, response.getMessage());
			}
		} else {
			showMessage(response.getMessage(), false);
		}
	}

	private void showMessage(String message, boolean status) {
		// A failure while building or showing the dialog is logged instead of escaping the
		// response handler.
		try {
			DialogButton[] buttons = { DialogButton.OK };
			AddOnCheckCallback addOnCheckCallback = new AddOnCheckCallback(this);
			CustomAlertDialog dialog = new CustomAlertDialog(activity, "", message, addOnCheckCallback, buttons);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}
}
