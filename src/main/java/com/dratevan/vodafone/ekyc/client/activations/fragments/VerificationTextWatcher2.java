/*
 * Rebuilds the tele-verification message of SummaryActivationFragment after a watched text
 * changes. It uses the reference title, name and mobile and the retailer mobile, then stores the
 * message and shows it in the static teleVerfText view.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VerificationTextWatcher2 implements TextWatcher {

    final SummaryActivationFragment fragment;

    VerificationTextWatcher2(SummaryActivationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void afterTextChanged(Editable s) {
        String refTitle = fragment.refTitleSpinner.getSelectedItem().toString();
        // A Select choice, in any letter case, counts as no title.
        if (refTitle.equalsIgnoreCase("Select")) {
            refTitle = "";
        }
        // The parts are trimmed and joined with single spaces in first, last, middle order, so
        // empty parts leave their spaces: first A, last B and an empty middle give "A B ".
        String refName = fragment.localRefFirstNameEdit.getText().toString().trim() + " " + fragment.localRefLastNameEdit.getText().toString().trim() + " " + fragment.localRefMidNameEdit.getText().toString().trim();
        String refNumber = fragment.localRefMobileEdit.getText().toString();
        String RetailerNo = fragment.retailerMobileEdit.getText().toString();

        fragment.teleVerfMessageValue = fragment.context.getResources().getString(R.string.tele_verif_first_string) + refTitle + " " + refName + " " + fragment.context.getResources().getString(R.string.tele_verif_second_string) + " " + refNumber + " " + fragment.context.getResources().getString(R.string.tele_verif_third_string) + " " + RetailerNo;
        SummaryActivationFragment.teleVerfText.setText(fragment.teleVerfMessageValue);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
