/*
 * On the delete key, if vidSecondPart is already empty, focus moves back to vidFirstPart. The
 * second and third vid fields turn grey and the first gets the stored highlight, so the highlight
 * follows the cursor backwards.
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
class Part2BackspaceListener implements OnKeyListener
{

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			// Only an already empty second field steps back; otherwise the delete only removes
			// text.
			if (fragment.vidSecondPart.getText().length() == 0)
			{
				fragment.vidFirstPart.requestFocus();
				fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
				// Updating field which lost focus
				fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.vidFirstPart.setBackgroundDrawable(background);
			}
		}
		// Returning false lets the EditText still process the delete.
		return false;
	}

	final AadhaarFingerprintFragment	fragment;
	final GradientDrawable				background;

	public Part2BackspaceListener(final AadhaarFingerprintFragment fragment, final GradientDrawable background)
	{
		this.fragment = fragment;
		this.background = background;
	}
};
