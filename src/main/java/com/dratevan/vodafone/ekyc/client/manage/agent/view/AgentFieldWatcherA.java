/*
 * Drives entry in aadhaarFirstPart. Each edit refreshes the fragment's enabled fields. At exactly
 * 4 characters, focus jumps to aadhaarSecondPart, the filled field turns aadhar_grey and
 * aadhaarSecondPart gets the stored gradient.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AgentFieldWatcherA implements TextWatcher
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The check reads aadhaarFirstPart itself, not s, and needs a length of exactly 4;
				// fewer characters keep focus here.
				if(fragment.aadhaarFirstPart.getText().length()==4){
					fragment.aadhaarSecondPart.requestFocus();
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
				if(fragment.aadhaarFirstPart.getText().length()==4){
					fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.aadhaarSecondPart.setBackgroundDrawable(background);
					}
				
			}
			
			AadhaarFingerprintFragment fragment;
			
			
			GradientDrawable background;
			
			 public AgentFieldWatcherA( AadhaarFingerprintFragment fragment,final GradientDrawable background){
				 this.fragment=fragment;
				 this.background=background;
			 }

		};
