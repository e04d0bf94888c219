/*
 * On delete in an empty aadhaarTwoSecondPart, focus returns to aadhaarTwoFirstPart, which takes
 * the caller's focus drawable, while aadhaarTwoSecondPart and aadhaarTwoThirdPart drop to plain
 * grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceMoveFocusKeyListener implements View.OnKeyListener {

	final AgentVerificationFragment activity;
	final GradientDrawable         focusDrawable;

	BackspaceMoveFocusKeyListener(final AgentVerificationFragment activity, final GradientDrawable focusDrawable) {

		this.activity = activity;
		this.focusDrawable = focusDrawable;

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {

			if (activity.aadhaarTwoSecondPart.getText().length() == 0) {

				activity.aadhaarTwoFirstPart.requestFocus();

				// aadhaarTwoThirdPart is reset too, so no later field keeps a highlight once focus
				// is on the first.
				activity.aadhaarTwoSecondPart.setBackgroundResource(R.color.aadhar_grey);
				activity.aadhaarTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);

				activity.aadhaarTwoFirstPart.setBackgroundDrawable(focusDrawable);
			}
		}

		return false;

	}
}
