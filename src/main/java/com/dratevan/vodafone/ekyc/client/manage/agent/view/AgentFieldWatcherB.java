/*
 * Drives entry in aadhaarSecondPart. Every edit refreshes the fragment's enabled fields. When the
 * field holds exactly 4 characters, focus moves to aadhaarThirdPart, the filled field greys out
 * and the stored gradient highlights aadhaarThirdPart.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AgentFieldWatcherB implements TextWatcher
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Runs before afterTextChanged for the same edit, so focus has already moved to
				// aadhaarThirdPart when its background changes.
				if(fragment.aadhaarSecondPart.getText().length()==4){
					fragment.aadhaarThirdPart.requestFocus();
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
				if(fragment.aadhaarSecondPart.getText().length()==4){
					fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.aadhaarThirdPart.setBackgroundDrawable(background);
					}
				
			}
			
			
			AadhaarFingerprintFragment fragment;
			
			GradientDrawable background;
			
			

			public AgentFieldWatcherB(AadhaarFingerprintFragment fragment, final GradientDrawable background) {
				this.fragment=fragment;
				this.background=background;
			}

		};
