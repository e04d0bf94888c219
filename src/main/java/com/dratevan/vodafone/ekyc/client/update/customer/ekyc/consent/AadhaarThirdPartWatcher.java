package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Last confirm box. When it holds four characters, it hides the keyboard and compares the confirm
 * entry with the first entry.
 */
class AadhaarThirdPartWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    final GradientDrawable drawable;

    AadhaarThirdPartWatcher(RetailerVerificationFragment2 fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.confirmAadhaarPart3.getText().length() == 4) {
            // Focus leaves the confirm group for the field that follows it.
            fragment.fieldAfterConfirmAadhaar.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.confirmAadhaarPart3.getText().length() == 4) {
            fragment.confirmAadhaarPart3.setBackgroundResource(R.color.aadhar_grey);

            // Hide keyboard after entering all digits
            View view = fragment.getActivity().getCurrentFocus();
            // getCurrentFocus returns null when no view holds focus; there is then no window token
            // to hide the keyboard from.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Each number is its three boxes joined in order, e.g. "1234" + "5678" + "9012" gives
            // "123456789012".
            String firstAadhaar = fragment.aadhaarNumberPart1.getText().toString() + fragment.aadhaarNumberPart2.getText().toString() + fragment.aadhaarNumberPart3.getText().toString();
            String secondAadhaar = fragment.confirmAadhaarPart1.getText().toString() + fragment.confirmAadhaarPart2.getText().toString() + fragment.confirmAadhaarPart3.getText().toString();

            // On mismatch all three confirm boxes are cleared and the outline returns to the
            // first. Clearing the third box calls this watcher again, but at length 0 the check
            // above stops it.
            if (!firstAadhaar.equalsIgnoreCase(secondAadhaar)) {
                fragment.showMessage("Aadhaar number and confirm Aadhaar number doesn't match");
                fragment.confirmAadhaarPart1.requestFocus();
                fragment.confirmAadhaarPart1.setText("");
                fragment.confirmAadhaarPart2.setText("");
                fragment.confirmAadhaarPart3.setText("");
                fragment.confirmAadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
                fragment.confirmAadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
                fragment.confirmAadhaarPart1.setBackgroundDrawable(drawable);
            }
        }
    }
}
