/*
 * Drives entry in vidSecondPart. Each edit refreshes the fragment's enabled fields. Exactly 4
 * characters send focus on to vidThirdPart, grey the filled field and put the stored gradient
 * behind vidThirdPart.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharPart2Watcher2 implements TextWatcher
		{

			/**
			 * For the same edit this runs before afterTextChanged, so focus has already moved on
			 * when the backgrounds below are set.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (fragment.vidSecondPart.getText().length() == 4) 
				{
					fragment.vidThirdPart.requestFocus();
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
				if (fragment.vidSecondPart.getText().length() == 4) 
				{
					fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.vidThirdPart.setBackgroundDrawable(background);
				}
		
			}

			public AadharPart2Watcher2(final AadhaarFingerprintFragment fragment, final GradientDrawable background) {
				this.fragment=fragment;
				this.background=background;
			}
			
			final AadhaarFingerprintFragment fragment;
			
			GradientDrawable background;
		};
