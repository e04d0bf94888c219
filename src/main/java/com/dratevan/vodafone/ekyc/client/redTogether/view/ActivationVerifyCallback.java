/*
 * Dialog callback that may close RedTogActivation with a result when the user proceeds. It acts
 * only when verifyRequired is true and action is "VERIFY_IDENTEFIER". The facade must also hold
 * "redSecondaryNumberFamilyCreation", the status must be "Existing Red" or "Existing Non Red" in
 * any case, and isPrimary must be "N". A generate action, or any other action, leaves the screen
 * as it is.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ActivationVerifyCallback implements SyncCallback {
	final boolean verifyRequired;
	final String action;
	final RedTogActivation activity;

	ActivationVerifyCallback(RedTogActivation a, boolean verifyRequired, String action) {
		this.activity = a;
		this.verifyRequired = verifyRequired;
		this.action = action;
	}

	@Override
	public void onProceed() {
		// Any exception is logged, and proceed then does nothing further; this includes the one
		// thrown when action or a compared field is null.
		try {
			if (this.verifyRequired) {
				switch (this.action) {
					case "GENERATE_IDENTEFIER":
						break;
					case "VERIFY_IDENTEFIER":
						if (this.activity.activationFacade
								.hasValue("redSecondaryNumberFamilyCreation")) {
							if (this.activity.selectedActivationStatus
									.equalsIgnoreCase("Existing Red")
									|| this.activity.selectedActivationStatus
									.equalsIgnoreCase("Existing Non Red")) {
								if (this.activity.isPrimary
										.equalsIgnoreCase("N")) {
									// When editing, meaning a dataOnEdit extra is present and
									// editActivationStatus is "Yes", finishWithEditResult runs.
									// Otherwise the result is returned through
									// finishWithDataResult.
									if (this.activity
											.getIntent()
											.getSerializableExtra(
													"dataOnEdit") != null
											&& this.activity.editActivationStatus
											.equalsIgnoreCase("Yes")) {
										activity.finishWithEditResult();

									} else {
										activity.finishWithDataResult();
									}
								}
							}
						}
				}
			}
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}
	}

	@Override
	public void onCancel() {
		// Nothing
	}
}
