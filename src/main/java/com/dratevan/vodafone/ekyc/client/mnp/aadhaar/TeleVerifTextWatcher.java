/*
 * Rebuilds the tele-verification sentence on every change of the watched text, stores it in
 * teleVerfText and shows it in the shared view. The sentence uses the reference's title and first
 * name plus the reference and retailer mobile numbers.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class TeleVerifTextWatcher implements TextWatcher {

	final MnpCifSubmissionFragment fragment;

	TeleVerifTextWatcher(MnpCifSubmissionFragment fragment) {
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
		String tempTitle= fragment.refTitleSpinner.getSelectedItem().toString();
		
		// A spinner showing "Select", in any case, counts as no title.
		if(tempTitle!=null && tempTitle.equalsIgnoreCase("Select"))
				tempTitle="";
		
		String tempMobileNumber= fragment.localRefMobileField.getText().toString();
		String tempAgentMobileNumber= fragment.retailerMobileField.getText().toString();
		
		// The title sits directly after the first string with no space, followed by the trimmed
		// first name; no last or middle name is used. For title T, first name A and mobiles 1 and
		// 2, the text reads: first string, T, A, second string, 1, third string, 2.
		fragment.teleVerfText = fragment.appContext.getResources().getString(R.string.tele_verif_first_string)+tempTitle+" "+fragment.localRefFirstName.getText().toString().trim()
						 +" "+ fragment.appContext.getResources().getString(R.string.tele_verif_second_string)+" "+tempMobileNumber+" "+
						fragment.appContext.getResources().getString(R.string.tele_verif_third_string)+" "+tempAgentMobileNumber;
		
		MnpCifSubmissionFragment.teleVerfCheckText.setText(fragment.teleVerfText);
		
	}
}
