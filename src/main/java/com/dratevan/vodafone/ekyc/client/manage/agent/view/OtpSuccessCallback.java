/*
 * Continues a confirmed delete request. For the eKYC delete prompt, it shows the deletion guide
 * for the first few uses, counted in secure preferences. It then opens Aadhaar entry, filling and
 * locking the boxes with the retailer's stored number when there is one. For the non-eKYC prompt
 * it submits the deletion through SubmitAgentTask. Any other action, and cancel, do nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.text.InputType;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class OtpSuccessCallback implements SyncCallback {
	private final NewActivityManageAgents activity;
	private final String action;

	OtpSuccessCallback(NewActivityManageAgents activity, String action) {
		this.activity = activity;
		this.action = action;

	}

	@Override
	public void onProceed() {
		if (action.equals(activity.getResources().getString(R.string.delete_popup))) {
			int delAgentOnboardingComplete = 0;
			String i = SecurePreferenceHelper.getSecureString(activity.getApplicationContext(), "dltAgentOnboardingComplete");
			if (i != null) {
				// parseInt throws NumberFormatException on a stored value that is not a whole
				// number.
				delAgentOnboardingComplete = Integer.parseInt(i);
			}

			// Stored 4 passes, shows the guide and saves 5; stored 5 fails the test, so nothing
			// more is saved.
			if (i == null || delAgentOnboardingComplete < 5) {
				activity.showThirdGuide();

				// Show the guide only for the first five agent deletions.
				delAgentOnboardingComplete++;
				SecurePreferenceHelper.saveSecureString(activity.getApplicationContext(), "dltAgentOnboardingComplete",
						"" + delAgentOnboardingComplete);
			}


			// Nothing on the screen changes when agentList is null, though the guide counter above
			// has already been updated.
			if (activity.agentList != null) {
				if (activity.retailerAadharNo != null && !activity.retailerAadharNo.equals("")) {
					// A stored number shorter than 12 characters makes substring throw; a longer
					// one keeps only its first 12 characters.
					String firstPart = activity.retailerAadharNo.substring(0, 4);
					String secondPart = activity.retailerAadharNo.substring(4, 8);
					String thirdPart = activity.retailerAadharNo.substring(8, 12);

					activity.doneButton.setText(activity.getResources().getString(R.string.submit));
					activity.aadhaarFirstPart.setText(firstPart);
					activity.aadhaarSecondPart.setText(secondPart);
					activity.aadhaarThirdPart.setText(thirdPart);

					// Only the first two boxes are masked as passwords; the third shows its four
					// characters.
					activity.aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					activity.aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					activity.aadhaarFirstPart.setEnabled(false);
					activity.aadhaarSecondPart.setEnabled(false);
					activity.aadhaarThirdPart.setEnabled(false);

				} else {
					activity.aadhaarFirstPart.setText("");
					activity.aadhaarSecondPart.setText("");
					activity.aadhaarThirdPart.setText("");

					activity.aadhaarFirstPart.setEnabled(true);
					activity.aadhaarSecondPart.setEnabled(true);
					activity.aadhaarThirdPart.setEnabled(true);

				}


				activity.agentIcon.setVisibility(View.GONE);
				activity.aadharView.setVisibility(View.VISIBLE);
				activity.doneButton.setVisibility(View.GONE);
				activity.skipView.setVisibility(View.VISIBLE);

				activity.enterAadharView.setText(activity.getResources().getString(R.string.enter_retailers_Aadhar_no));
				activity.applyTypeface();
			}
		} else if (action.equals(activity.getResources().getString(R.string.delete_popup_nonEkyc))) {
			new SubmitAgentTask(activity, activity, true, "Delete").execute();
		}
	}

	@Override
	public void onCancel() {

	}

}
