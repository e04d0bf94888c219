/*
 * Submits the prepared request to the retailer-info call in the background and stores the returned
 * data on the owner as its tariff plan array. On success, proceedIfValid decides between a
 * confirmation dialog and a tariff mismatch warning. The confirmation dialog's
 * ConfirmProceedListener then continues the flow, and the warning's empty listener ends it. On
 * failure, the confirmation dialog shows the server message with proceed false, so OK does nothing
 * further.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class RedTogSubmitTask extends BaseProgressTask {
	
	final RedTogActivation owner;
	private final Context context;
	Response response = null;
	private JSONObject request;

	
	RedTogSubmitTask(RedTogActivation owner, Activity hostActivity,
			boolean isProgress, JSONObject reqJson) {
		super(hostActivity, isProgress);
		
		this.owner = owner;
		this.context = hostActivity;
		this.request = reqJson;
	}

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Response runInBackground(Void... unused) {
		// An empty JSON object is passed as the third argument. Exceptions from this call are not
		// caught here.
		response = owner.redTogetherFacade.retrieveRetailerInfo(context,request,new JSONObject());
		return response;
	}
	
	@Override
	protected void onPostExecute(Response response) {
		handleResponse(response);
	}
	
	@Override
	protected void handleResponse(final Response response) {
		super.handleResponse(response);
	
		if (response != null) {
			String data = response.getData() != null ? response.getData().toString() : null;

			// A failed response goes ahead even without data. A success with null data is ignored.
			if (data != null || !response.isSuccess()) {
				if (response.isSuccess()) {
					try {
						// A payload that is not a JSON array throws before proceedIfValid runs, so
						// no dialog appears.
						owner.tariffPlanJson = new JSONArray(data);
						proceedIfValid(response.getMessage(), response.isSuccess());
					} catch (JSONException jsonException) {
						AppLogger.errorWithThrowable(jsonException);
						AppLogger.errorWithThrowable(jsonException);
					} catch(Exception exception) {
						AppLogger.errorWithThrowable(exception);
						AppLogger.errorWithThrowable(exception);
					}
				}
				else {
					showConfirmDialog(response.getMessage(),false);
				}
			}
		}
	}
	
	private void proceedIfValid(String message, boolean proceed) {
		if (proceed) {
			// Confirmation comes straight away when no change-plan option is checked or the status
			// is neither existing type. Only an Existing Non Red status with the change-plan
			// answer "No" leads to the tariff check.
			if (owner.changePlanRadioGroup.getCheckedRadioButtonId() == -1 ||
					!(owner.selectedActivationStatus.equalsIgnoreCase ("Existing Red") || owner.selectedActivationStatus.equalsIgnoreCase ("Existing Non Red"))) {
				showConfirmDialog(message, proceed);
			} else if ((owner.checkedChangePlanButton.getText().toString().trim()).equalsIgnoreCase("No") &&
					owner.selectedActivationStatus.equalsIgnoreCase ("Existing Non Red")) {
				// In edit mode the edit-specific tariff match is used. If editActivationStatus is
				// not "Yes", no dialog is shown at all.
				if (owner.getIntent().getSerializableExtra("dataOnEdit") != null) {
					if (owner.editActivationStatus.equalsIgnoreCase("Yes")) {
						if (owner.isSocTariffMatchEdit())
							showConfirmDialog(message, proceed);
						else
							showTariffWarning(owner.getResources().getString(R.string.tarrif_plan_not_matched), false);
					}
				} else {
					// A mismatch shows the warning, whose listener does nothing, so the flow stops
					// there.
					if (owner.isSocTariffMatch())
						showConfirmDialog(message, proceed);
					else
						showTariffWarning(owner.getResources().getString(R.string.tarrif_plan_not_matched), false);
				}
			} else
				showConfirmDialog(message, proceed);
		}
	}
	
	/**
	 * The dialog is kept in owner.dialog so ConfirmProceedListener can dismiss it before starting
	 * OTP generation.
	 */
	private void showConfirmDialog(String message, boolean proceed) {
		try {
			
			// The owner's pendingFlag is cleared before the dialog is shown.
			owner.pendingFlag = false;
			
			final DialogButton[] buttons = new DialogButton[] {DialogButton.OK};
	
			SyncCallback callback = new ConfirmProceedListener(this, proceed);
			
			owner.dialog = new CustomAlertDialog(owner, "", message,
					callback,buttons);
			owner.dialog.show();
			
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
	
	/**
	 * The dialog is not stored on the owner, and the proceed argument is not used.
	 */
	private void showTariffWarning(String message, boolean proceed) {
		try {
			final DialogButton[] buttons = new DialogButton[] {DialogButton.OK};
			SyncCallback callback = new EmptyDialogListener(this);
			
			CustomAlertDialog dialog = new CustomAlertDialog(owner, 
					"", message,
					callback,buttons);
			dialog.show();
			
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

}
