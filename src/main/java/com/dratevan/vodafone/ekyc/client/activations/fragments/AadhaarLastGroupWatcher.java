/*
 * Waits for vidFourthPart to reach four characters, then prepares biometric capture. It picks the
 * iris or fingerprint image depending on whether LicenseUtil reports a licensed device, greys the
 * field and restyles nextButton. It then hides the soft keyboard and starts the host's scanner
 * unless one is already running. The host recomputes enabled states first, on every change.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/** TextWatcher for the last VID part that starts the scanner. */
class AadhaarLastGroupWatcher implements TextWatcher {
    final SubscriberDetailsFragment host;

	  AadhaarLastGroupWatcher(SubscriberDetailsFragment host) {
      this.host = host;
	  }


	@Override
	public void onTextChanged(CharSequence typedText, int start, int before,
			int count) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		  host.updateFieldEnabledStates();
          View nextButton = host.nextButton;
          Resources resources = host.getResources();
          int fillColor = resources.getColor(R.color.submit_btn_color);
          int strokeColor = resources.getColor(R.color.button_stroke);
          GradientDrawable drawable = new GradientDrawable();
          drawable.setColor(fillColor);
          drawable.setStroke(2, strokeColor);
          if (host.vidFourthPart.getText().length() == 4)
          {
          	
          	
          	// On a licensed device, the iris image is shown with iris_green and the status text
          	// asks for an iris scan. Otherwise only the fingerprint image is shown and the status
          	// text is left as it was.
          	if(LicenseUtil.isLicensedDevice(host.getActivity())){
          		host.irisImage.setVisibility(View.VISIBLE);
          		host.irisImage.setBackgroundResource(R.drawable.iris_green);
          		host.fingerPrintImage.setVisibility(View.GONE);
          		host.fingerPrintStatusText.setText(host.getResources().getString(R.string.scan_your_iris));
          	}else{
          		host.irisImage.setVisibility(View.GONE);
          		host.fingerPrintImage.setVisibility(View.VISIBLE);
          	}
              
              host.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
              nextButton.setBackgroundDrawable(drawable);
              // The keyboard is hidden only if some view holds focus, since hiding needs that
              // view's window token.
              View view = host.getActivity().getCurrentFocus();
              if (view != null)
              {
                  InputMethodManager imm = (InputMethodManager)host.getActivity().
                          getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
              }
            
              // The captureInProgress check keeps a second text change on a full field from
              // starting the scanner twice.
              if(!host.captureInProgress){
              	host.startScanner();
              }
          }
	}
}
