/*
 * Completes aadhaar number entry in aadhaarThirdPart. Every edit refreshes the fragment's enabled
 * fields. Once the field holds exactly 4 characters, the biometric prompt is chosen and the submit
 * button gets its enabled look. Licensed devices show the green iris image and the scan-your-iris
 * text, and hide the fingerprint image. Other devices hide the iris image and show the fingerprint
 * image.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class IrisStatusWatcherPart1 implements TextWatcher
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				fragment.updateFieldsEnabled();
				// The enabled look is built anew on each edit: a submit_btn_color fill with a
				// 2-pixel button_stroke border.
				GradientDrawable enabledButtonBackground = new GradientDrawable();
				enabledButtonBackground.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
				enabledButtonBackground.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
				if (fragment.aadhaarThirdPart.getText().length() == 4) 
				{
					// Whether the iris or the fingerprint path applies is decided by LicenseUtil
					// on the fragment's activity, each time the field fills.
					if (LicenseUtil.isLicensedDevice(fragment.getActivity()))
					{
						fragment.irisImage.setVisibility(View.VISIBLE);
						fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
						fragment.fingerPrintImage.setVisibility(View.GONE);
					
						fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.scan_your_iris));
						
					}
					else 
					{
						fragment.irisImage.setVisibility(View.GONE);
						fragment.fingerPrintImage.setVisibility(View.VISIBLE);
					}
					// This is the last field, so no focus moves. Only the field greys out and
					// submit is restyled.
					fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.submitButton.setBackgroundDrawable(enabledButtonBackground);
				}
		
			}

			final AadhaarFingerprintFragment fragment;

			public IrisStatusWatcherPart1(final AadhaarFingerprintFragment fragment) {
				this.fragment=fragment;
			}

		};
