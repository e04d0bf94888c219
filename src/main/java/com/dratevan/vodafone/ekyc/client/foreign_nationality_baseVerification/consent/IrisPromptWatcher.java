/*
 * Watches the owner's fourth VID part and, at four characters, completes VID entry. It greys that
 * part, gives the submit button a filled, stroked drawable and hides the soft keyboard. Unless a
 * capture is already running, it also updates the prompt in aadhaarView. On a licensed device the
 * prompt asks for an iris scan. Otherwise it asks to plug in the device and starts a capture
 * through the owner. Only afterTextChanged acts.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class IrisPromptWatcher implements TextWatcher
  {

	
	final RetailerConsentForeignFragment owner;
	
	IrisPromptWatcher(RetailerConsentForeignFragment owner) {
		this.owner = owner;
		}

	public void afterTextChanged(Editable arg0)
	  {
	    GradientDrawable gd = new GradientDrawable();
		// getActivity is used without a null check here and below, so the fragment must be
		// attached whenever this watcher fires.
		gd.setColor(ContextCompat.getColor(owner.getActivity(), R.color.submit_btn_color)); // Changes this drawbale to use a single color
		gd.setStroke(2, ContextCompat.getColor(owner.getActivity(),R.color.button_stroke));

		 if ( owner.vidFourthPart.getText().length() ==4){
		   
		   
		   
		   	owner.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
		   	owner.submitButton.setBackgroundDrawable(gd);
			// hide the soft keyboard
			View view = owner.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			}
			// While a capture is in progress, the prompt is left as it is and no capture is
			// started from here.
			if (!owner.captureInProgress) {
				// Licensing is consulted only when aadhaarView is visible. With the view hidden,
				// neither branch runs and no capture starts.
				if (owner.aadhaarView.getVisibility() == View.VISIBLE && LicenseUtil.isLicensedDevice(owner.getActivity())) {
					TextView deviceState = (TextView) owner.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
					ImageView thumbImage = (ImageView) owner.aadhaarView.findViewById(R.id.iv_scan_iris);
					deviceState.setText(owner.getResources().getString(R.string.scan_your_iris));
					thumbImage.setBackgroundResource(R.drawable.iris_green);
				} else if (owner.aadhaarView.getVisibility() == View.VISIBLE) {
					TextView deviceState = (TextView) owner.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
					ImageView thumbImage = (ImageView) owner.aadhaarView.findViewById(R.id.iv_scan_finger_print);
					deviceState.setText(owner.getResources().getString(R.string.plug_in_the_device));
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
