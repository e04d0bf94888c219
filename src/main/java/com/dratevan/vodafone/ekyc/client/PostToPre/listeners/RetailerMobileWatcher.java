/*
 * Rebuilds the tele-verification message after every edit of the watched field. It reads the
 * reference title spinner, the three name parts, the reference mobile and the retailer mobile from
 * the fragment, joins them between three string resources, stores the result on the fragment and
 * shows it in the static text view.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class RetailerMobileWatcher implements TextWatcher {

	RetailerMobileWatcher(PostToPreCifConfirmationFragment addressDetailsFragment) {
		this.fragment = addressDetailsFragment;
	}

	final PostToPreCifConfirmationFragment fragment;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		String refTitle = fragment.refTitleSpinner.getSelectedItem().toString();
		String title = "";
		// The placeholder "Select" (any case) gives an empty title. The message then has two
		// spaces between the first resource text and the name.
		if (!refTitle.equalsIgnoreCase("Select"))
			title = refTitle;
		// Each part is trimmed and then joined with single spaces, so an empty middle name gives a
		// double space: "a", "", "b" becomes "a  b".
		String refName = fragment.et_local_ref_firstname.getText().toString().trim() + " " + fragment.et_local_ref_midname.getText().toString().trim() + " " + fragment.et_local_ref_lastname.getText().toString().trim();
		String refMobile = fragment.localRefMobileField.getText().toString();
		String retailerMobile = fragment.retailerMobileField.getText().toString();
		fragment.teleVerfMessage = fragment.context.getResources().getString(R.string.tele_verif_first_string) + title + " " + refName + " " + fragment.context.getResources().getString(R.string.tele_verif_second_string)

		+ " " + refMobile + " " + fragment.context.getResources().getString(R.string.tele_verif_third_string) + " " + retailerMobile;
		// teleVerfText is static on PostToPreCifConfirmationFragment, not an instance field.
		PostToPreCifConfirmationFragment.teleVerfText.setText(fragment.teleVerfMessage);
	}
}
