/*
 * Reacts to the user dismissing an Aadhaar error dialog by matching pieces of the error text. A
 * mismatch between the number and its confirmation shows the fourth guide. An invalid number
 * clears all six entry boxes and returns focus to the first. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AadhaarErrorCallback implements SyncCallback {
	private final NewActivityManageAgents activity;
	private final String message;

	AadhaarErrorCallback(NewActivityManageAgents activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onProceed() {
		// Matching uses contains on fixed English text, so a message worded differently falls
		// through both branches and nothing happens.
		if (message.contains("Aadhaar number and confirm Aadhaar number doesn't match")) {
			activity.showFourthGuide();
		} else if (message.contains("Please enter a valid Aadhaar number")) {
			// Highlight for the box that gets focus; the other five boxes get the plain grey
			// colour.
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(activity.getResources().getColor(R.color.aadhar_grey));
			shape.setStroke(2, activity.getResources().getColor(R.color.edittext_stroke));
			activity.editAadhaarFirstPart.setText("");
			activity.editAadhaarSecondPart.setText("");
			activity.editAadhaarThirdPart.setText("");
			activity.reEditAadhaarFirstPart.setText("");
			activity.reEditAadhaarSecondPart.setText("");
			activity.reEditAadhaarThirdPart.setText("");
			activity.editAadhaarFirstPart.requestFocus();
			activity.editAadhaarFirstPart.setBackgroundDrawable(shape);
			activity.editAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.reEditAadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	@Override
	public void onCancel() {
	}
}
