/*
 * Rebuilds the tele-verification sentence whenever the watched text changes and shows it in the
 * shared teleVerfCheckText view. The sentence uses the local reference's trimmed first name, the
 * reference mobile and the retailer mobile, and is also stored in teleVerfText.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

class FirstNameWatcher implements TextWatcher {

	final MnpCifSubmissionFragment fragment;

	FirstNameWatcher(MnpCifSubmissionFragment fragment) {
		this.fragment = fragment;	
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The edited text is ignored and every field is re-read, so the result is the same
		// whichever field triggered the change.
		String tempFirstName = fragment.localRefFirstName.getText().toString().trim();		
		
		String tempRefMobileNumber = fragment.localRefMobileField.getText().toString();
		String tempAgentMobileNumber = fragment.retailerMobileField.getText().toString();
		
		AppLogger.info("FirstName : "+tempFirstName);
		
		// The parts are joined with single spaces. For first name A, reference mobile 1 and
		// retailer mobile 2, the text reads: first string, A, second string, 1, third string, 2.
		fragment.teleVerfText = fragment.appContext.getResources().getString(R.string.tele_verif_first_string) + " " + tempFirstName + " "
						 + fragment.appContext.getResources().getString(R.string.tele_verif_second_string) + " " + tempRefMobileNumber + " " +
						   fragment.appContext.getResources().getString(R.string.tele_verif_third_string) + " " + tempAgentMobileNumber;
		
		MnpCifSubmissionFragment.teleVerfCheckText.setText(fragment.teleVerfText);		
	}
}
