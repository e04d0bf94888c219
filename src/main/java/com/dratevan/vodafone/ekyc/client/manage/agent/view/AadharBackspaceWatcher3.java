/*
 * Key listener that steps focus back from the third vid field. On a backspace while that field is
 * empty, focus moves to the second field, the third and fourth fields are greyed, and the second
 * gets the highlight drawable given at construction.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadharBackspaceWatcher3 implements View.OnKeyListener {

	final AddAgentByOnlyRetailerAuthActivity activity;
	final GradientDrawable drawable;

	AadharBackspaceWatcher3(AddAgentByOnlyRetailerAuthActivity activity, GradientDrawable drawable) {
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {

			// The length is read before the default handling that the false return lets through,
			// so the jump back needs a field that is already empty.
			if (activity.vidThirdPart.getText().length() == 0) {
				activity.vidSecondPart.requestFocus();
				activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				activity.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
				activity.vidSecondPart.setBackgroundDrawable(drawable);
			}
		}
		return false;
	}
}
