/*
 * Drives entry in vidFirstPart. Each edit asks the fragment to refresh which fields are enabled.
 * Once the field holds exactly 4 characters, focus moves to vidSecondPart, the full field turns
 * aadhar_grey and the stored gradient is drawn behind vidSecondPart.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharPart1Watcher2 implements TextWatcher
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The length is read from vidFirstPart rather than from s, and only an exact
				// length of 4 moves focus, so 3 characters leave it in place.
				if (fragment.vidFirstPart.getText().length() == 4) 
				{
					fragment.vidSecondPart.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				
				fragment.updateFieldsEnabled();
				if (fragment.vidFirstPart.getText().length() == 4) 
				{
					fragment.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.vidSecondPart.setBackgroundDrawable(background);
				}
		
			}
			
			public AadharPart1Watcher2(final AadhaarFingerprintFragment fragment, final GradientDrawable background) {
				this.fragment=fragment;
				this.background=background;
			}
			
			final AadhaarFingerprintFragment fragment;
			
			GradientDrawable background;

		};
