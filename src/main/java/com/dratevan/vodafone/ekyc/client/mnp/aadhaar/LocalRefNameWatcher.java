/*
 * Rebuilds the tele-verification sentence whenever the watched text changes, stores it in
 * teleVerfText and shows it. The sentence uses the reference's title, full name and mobile plus
 * the retailer mobile.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

class LocalRefNameWatcher implements TextWatcher {

	final MnpCifSubmissionFragment fragment;

	LocalRefNameWatcher(MnpCifSubmissionFragment fragment) {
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
		// A spinner showing "Select", in any case, counts as no title.
		String tempTitle = fragment.refTitleSpinner.getSelectedItem().toString();
		
		if(tempTitle!=null && tempTitle.equalsIgnoreCase("Select"))
				tempTitle="";
		
		String tempFirstName = fragment.localRefFirstName.getText().toString().trim();
		String tempLastName = fragment.localRefLastName.getText().toString().trim();
		String tempMiddleName = fragment.localRefMidName.getText().toString().trim();
		// The name is joined as first, last, then middle, so an empty part leaves an extra space:
		// first A, last B and no middle give "A B ".
		String tempRefName = tempFirstName + " " + tempLastName + " " + tempMiddleName;
		
		String tempMobileNumber1 = fragment.localRefMobileField.getText().toString();
		String tempAgentMobileNumber1 = fragment.retailerMobileField.getText().toString();
		
		AppLogger.info("LocalRefName : "+tempRefName);
		
		// The title follows the first string with no space between them, unlike the other parts.
		fragment.teleVerfText = fragment.appContext.getResources().getString(R.string.tele_verif_first_string) + tempTitle + " " + tempRefName + " "
						 + fragment.appContext.getResources().getString(R.string.tele_verif_second_string) + " " + tempMobileNumber1 + " " +
						   fragment.appContext.getResources().getString(R.string.tele_verif_third_string) + " " + tempAgentMobileNumber1;
		
		
		
		AppLogger.debug("Log : "+fragment.teleVerfText);
		MnpCifSubmissionFragment.teleVerfCheckText.setText(fragment.teleVerfText);		
	}
}
