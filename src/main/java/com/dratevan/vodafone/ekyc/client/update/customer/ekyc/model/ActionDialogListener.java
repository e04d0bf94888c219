/*
 * Callback for the dialogs shown by SubmitCustomerUpdateTask. When navigateHome is set, proceeding
 * opens the home screen and clears the stored SIM-exchange number. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class ActionDialogListener implements SyncCallback
{

	final SubmitCustomerUpdateTask parentTask;
	/**
	 * Comes from showDialog's openHome argument: true for the success dialog and false for error
	 * dialogs.
	 */
	final boolean navigateHome;
	ActionDialogListener(SubmitCustomerUpdateTask parentTask, boolean navigateHome)
	{
		this.parentTask = parentTask;
		this.navigateHome = navigateHome;
	}

	@Override
	public void onProceed()
	{
		if (navigateHome)
		{
			Intent i = new Intent(parentTask.activity, HomeScreenActivityNew.class);
			parentTask.activity.startActivity(i);
			SecurePreferenceHelper.saveSecureString(parentTask.activity, "SP_SIMEX_SIM_NUMBER", "");
		}
	}

	@Override
	public void onCancel()
	{

	}

}
