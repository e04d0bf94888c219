/*
 * Text watcher that refreshes the fragment's editable state on each edit. When aadhaarThirdPart
 * holds exactly four characters, it greys the field, styles the next button and hides the soft
 * keyboard. It then shows the iris prompt on a licensed device and starts a scan unless one is
 * already running.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * This class hides the keyboard and starts the scan once the last aadhaar segment is filled.
 * 
 */
 /* package */ class ThirdSegmentWatcher implements TextWatcher {
	final SubscriberDetailsFragment fragment;
	/* package */ ThirdSegmentWatcher(SubscriberDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

		fragment.updateEditableState();
		
		// Built on each edit but applied to the next button only when the field is full.
		GradientDrawable drawable = new GradientDrawable();

		drawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
		drawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
		
		if(fragment.aadhaarThirdPart.getText().length() == 4) {
			fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.nextButton.setBackgroundDrawable(drawable);
			
			// The keyboard is hidden using the window token of whichever view has focus. With no
			// focused view, the keyboard is left as it is.
			View view = fragment.getActivity().getCurrentFocus();
	        if (view != null) {  
	            InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	        }
	    
			// Only licensed devices switch the prompt and image to iris. Other devices keep their
			// current prompt when the scan starts.
			if(LicenseUtil.isLicensedDevice(fragment.getActivity())) {
				fragment.fingerPrintStateText.setText(fragment.getResources().getString( R.string.scan_your_iris));
				fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
			}
			
			// The scanning check stops a second start if the field is edited again while it still
			// holds four characters.
			if(!fragment.scanning) {
				fragment.startScan();
			}
		
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
