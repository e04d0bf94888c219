/*
 * Watches the owner's third Aadhaar part and, once it holds four characters, finishes entry. It
 * greys that part, gives the submit button a filled, stroked drawable, hides the soft keyboard and
 * updates the prompt in aadhaarView. When a capture is in progress or the device is licensed, the
 * prompt asks for an iris scan and a FingerPrintController is set up. Otherwise it asks to plug in
 * the device and starts a capture through the owner. Only afterTextChanged does work.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class FingerprintStatusWatcher implements TextWatcher
  {

	
	final RetailerConsentForeignFragment owner;
	
	FingerprintStatusWatcher(RetailerConsentForeignFragment owner) {
		this.owner = owner;
		}

	public void afterTextChanged(Editable arg0)
	  {
	    
			// The drawable is built on each edit, before the length check, and is applied to the
			// submit button only when the part is complete.
			GradientDrawable gd = new GradientDrawable();
			// setStroke takes its width in pixels, so the 2 is not scaled by screen density.
			gd.setColor(owner.getResources().getColor(R.color.submit_btn_color)); // Changes
																					// this
																					// drawbale
																					// to
																					// use
																					// a
																					// single
																					// color
			gd.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

			if (owner.aadhaarThirdPart.getText().length() == 4) {
				owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

				owner.submitButton.setBackgroundDrawable(gd);

				// hide the soft keyboard
				View view = owner.getActivity().getCurrentFocus();
				// getCurrentFocus returns null when nothing in the window has focus. There is then
				// no window token, so hiding the keyboard is skipped.
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) owner.getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				}

				// This branch initialises the vendor with false and never calls startCapture. The
				// other branch calls the owner's startCapture instead.
				if (owner.captureInProgress || LicenseUtil.isLicensedDevice(owner.getActivity())) {

					// The prompt views are touched only while aadhaarView is showing. The
					// controller below is created either way.
					if (owner.aadhaarView.getVisibility() == View.VISIBLE) {
						TextView deviceState = (TextView) (owner.aadhaarView.findViewById(R.id.tv_finger_print_device_state));
						ImageView irisImage = (ImageView) (owner.aadhaarView.findViewById(R.id.iv_scan_iris));
						deviceState.setText(owner.getResources().getString(R.string.scan_your_iris));
						irisImage.setBackgroundResource(R.drawable.iris_green);
					}
					
					FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity());
					fingerPrintController.initVendor(false);
				} else {
					// Here startCapture is reached only when aadhaarView is visible, so with the
					// view hidden no capture starts.
					if (owner.aadhaarView.getVisibility() == View.VISIBLE) {
						TextView deviceState = (TextView) (owner.aadhaarView
								.findViewById(R.id.tv_finger_print_device_state));
						ImageView thumbImage = (ImageView) (owner.aadhaarView
								.findViewById(R.id.iv_scan_finger_print));
						deviceState.setText(owner.getResources().getString(
								R.string.plug_in_the_device));
						thumbImage.setBackgroundResource(R.drawable.plug_in);
						owner.startCapture(thumbImage, deviceState);

					}
				}

			}

	  }

	public void beforeTextChanged(CharSequence s, int start, int count,
	      int after)
	  {
	    

	  }

	public void onTextChanged(CharSequence s, int start, int before,
	      int count)
	  {
		  
	   

	  }
}
