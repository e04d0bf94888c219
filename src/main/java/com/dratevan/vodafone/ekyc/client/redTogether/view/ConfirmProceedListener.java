/*
 * Handles the OK button of the confirmation dialog built by RedTogSubmitTask, and acts only when
 * proceed is true. If the launching intent carries "dataOnEdit", the screen is in edit mode and
 * the listener acts only when editActivationStatus is "Yes". In either mode, OTP generation is
 * started when the "redSecondaryNumberFamilyCreation" value is set, the status is Existing Red or
 * Existing Non Red, and isPrimary is "N". Otherwise the owner finishes with an edit result or a
 * data result.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceCallTask;

class ConfirmProceedListener implements SyncCallback {
	
	final RedTogSubmitTask task;
	final boolean proceed;
	
	ConfirmProceedListener(RedTogSubmitTask task, boolean proceed) {
		this.task = task;
		this.proceed = proceed;
	}

	@Override
	public void onProceed() {
		if (proceed) {
			if (task.owner.getIntent().getSerializableExtra("dataOnEdit") != null){
				if (task.owner.editActivationStatus.equalsIgnoreCase("Yes")) {
					if(task.owner.activationFacade.hasValue("redSecondaryNumberFamilyCreation") &&
							(task.owner.selectedActivationStatus.equalsIgnoreCase ("Existing Red") || task.owner.selectedActivationStatus.equalsIgnoreCase ("Existing Non Red"))
							&& task.owner.isPrimary.equalsIgnoreCase("N")){
						// The dialog is dismissed first because the service call that follows
						// shows its own progress.
						task.owner.dialog.dismiss();
						new ServiceCallTask(task.owner, true, "generateNonEkycOtp", task.owner,
								task.owner.nonEkycFacade, "GENERATE_IDENTEFIER",
								task.owner.buildGenerateOtpParams()).execute();
					} else
						task.owner.finishWithEditResult();
				}
			} else {
				if(task.owner.activationFacade.hasValue("redSecondaryNumberFamilyCreation") &&
						(task.owner.selectedActivationStatus.equalsIgnoreCase ("Existing Red") || task.owner.selectedActivationStatus.equalsIgnoreCase ("Existing Non Red"))
						&& task.owner.isPrimary.equalsIgnoreCase("N")){
					task.owner.dialog.dismiss();
					new ServiceCallTask(task.owner, true, "generateNonEkycOtp", task.owner,
							task.owner.nonEkycFacade, "GENERATE_IDENTEFIER",
							task.owner.buildGenerateOtpParams()).execute();
				} else
					task.owner.finishWithDataResult();
			}
		}
	}

	/**
	 * Cancel has no effect.
	 */
	@Override
	public void onCancel() {
		
	}
}
