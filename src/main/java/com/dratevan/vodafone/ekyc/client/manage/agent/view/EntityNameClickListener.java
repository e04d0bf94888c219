/*
 * Opens the retailer's own profile dialog and then loads the saved photo into it, or shows an
 * error when the UserProfileCircleKey value is missing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class EntityNameClickListener implements View.OnClickListener {
	private final NewActivityManageAgents activity;

	EntityNameClickListener(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.activationFacade.hasValue("UserProfileCircleKey")) {
			activity.showErrorConfirm("Sorry, user management module is not enabled for your circle yet. Please contact your DSE.");
		} else {
			String entityName = SecurePreferenceHelper.getSecureString(activity, "entityName");
			// A null or empty stored name becomes an empty string and any other name is trimmed,
			// so the dialog never receives null.
			if (!(entityName == null || entityName.isEmpty())) {
				entityName = entityName.trim();
			} else {
				entityName = "";
			}
			activity.showProfileDialog(entityName, activity.retailerEtopNo, "", false);
			activity.loadSavedPhoto();
		}
	}
}
