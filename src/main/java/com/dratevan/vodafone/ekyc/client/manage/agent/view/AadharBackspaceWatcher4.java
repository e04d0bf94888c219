/*
 * Key listener for the fourth vid field. Each backspace first calls initServices on the activity
 * if a scan is in progress. When the fourth field is already empty, focus moves back to the third
 * field, the fourth is greyed, and the third gets the highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBackspaceWatcher4 implements View.OnKeyListener {

	final AddAgentByOnlyRetailerAuthActivity activity;
	final GradientDrawable drawable;

	AadharBackspaceWatcher4(AddAgentByOnlyRetailerAuthActivity activity, GradientDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {
			
			if(activity.scanInProgress)
			{
				activity.initServices();
			}

			if (activity.vidFourthPart.getText().length() == 0) {
				activity.vidThirdPart.requestFocus();
				activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				activity.vidThirdPart.setBackgroundDrawable(drawable);
			}
		}
		// Returning false lets the normal key handling, such as deleting a character, still run.
		return false;
	}
}
