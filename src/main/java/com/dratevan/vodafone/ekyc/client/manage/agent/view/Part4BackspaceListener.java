/*
 * On the delete key, a fingerprint scan in progress is stopped first. Then, if vidFourthPart is
 * empty, focus moves back to vidThirdPart, the fourth field is greyed and the third gets the
 * stored highlight.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

/*
 * Handling backspace
 */
class Part4BackspaceListener implements OnKeyListener
{

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			// The scan stops on every delete in this field, even when text remains and focus does
			// not move.
			if (fragment.scanInProgress)
			{
				fragment.stopFingerprintScan();
			}
			if (fragment.vidFourthPart.getText().length() == 0)
			{
				fragment.vidThirdPart.requestFocus();
				fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				// Updating field which lost focus
				fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.vidThirdPart.setBackgroundDrawable(background);
			}
		}
		// Returning false lets the default delete handling still run.
		return false;
	}

	final AadhaarFingerprintFragment	fragment;
	final GradientDrawable				background;

	public Part4BackspaceListener(final AadhaarFingerprintFragment fragment, final GradientDrawable background)
	{
		this.fragment = fragment;
		this.background = background;
	}
};
