/*
 * Drives entry in vidThirdPart. Every edit refreshes the fragment's enabled fields. When the field
 * reaches exactly 4 characters, focus passes to vidFourthPart, the filled field turns aadhar_grey
 * and vidFourthPart gets the stored gradient.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharPart3Watcher2 implements TextWatcher
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (fragment.vidThirdPart.getText().length() == 4) 
				{
					fragment.vidFourthPart.requestFocus();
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
				if (fragment.vidThirdPart.getText().length() == 4) 
				{
					fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.vidFourthPart.setBackgroundDrawable(background);
				}
		
			}

			/**
			 * The gradient is kept as given and applied to vidFourthPart whenever the third field
			 * is full; a null one would clear that background.
			 */
			public AadharPart3Watcher2(final AadhaarFingerprintFragment fragment, final GradientDrawable background) {
				this.fragment=fragment;
				this.background=background;
			}
			
			final AadhaarFingerprintFragment fragment;
			
			GradientDrawable background;
		};
