/*
 * On the delete key, if vidThirdPart is already empty, focus moves back to vidSecondPart. The
 * third and fourth vid fields are greyed and the second is redrawn with the stored highlight.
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
class Part3BackspaceListener implements OnKeyListener
{

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			// Stepping back needs the third field to be already empty; with text left, the delete
			// simply erases it.
			if (fragment.vidThirdPart.getText().length() == 0)
			{
				fragment.vidSecondPart.requestFocus();
				fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
				// Updating field which lost focus
				fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.vidSecondPart.setBackgroundDrawable(background);
			}
		}
		// false keeps the key unconsumed, so the EditText performs the deletion itself.
		return false;
	}

	final AadhaarFingerprintFragment	fragment;
	final GradientDrawable				background;

	public Part3BackspaceListener(final AadhaarFingerprintFragment fragment, final GradientDrawable background)
	{
		this.fragment = fragment;
		this.background = background;
	}
};
