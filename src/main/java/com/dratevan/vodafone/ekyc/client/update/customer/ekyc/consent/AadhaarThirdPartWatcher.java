/*
 * Text watcher for the reAadharThird segment. Once that segment holds exactly 4 characters, focus
 * moves to the agent name field. After the change, it greys the segment, hides the keyboard and
 * compares the re-entered number with the confirm fields. On a mismatch it shows an error dialog,
 * clears all three re-entry segments and restores their styling so entry restarts at
 * reAadharFirst.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarThirdPartWatcher implements TextWatcher {

    final RetailerVerificationFragment2 fragment;

    final GradientDrawable drawable;

    AadhaarThirdPartWatcher(RetailerVerificationFragment2 fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus leaves the Aadhaar segments entirely here, so the later keyboard hide acts on
        // whatever view then holds focus.
        if (fragment.reAadharThird.getText().length() == 4) {
            fragment.agentNameInput.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.reAadharThird.getText().length() == 4) {
            fragment.reAadharThird.setBackgroundResource(R.color.aadhar_grey);

            // Hide keyboard after entering all digits
            View view = fragment.getActivity().getCurrentFocus();
            // getCurrentFocus can be null when no view is focused; in that case the hide step is
            // skipped.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Each number is its three segments joined in order. For example, '1234', '5678' and
            // '9012' give '123456789012'. Shorter segments are joined as they are, so a partly
            // filled confirm field still yields a shorter string that cannot match.
            String firstAadhaar = fragment.confirmAadharFirst.getText().toString() + fragment.confirmAadharSecond.getText().toString() + fragment.confirmAadharThird.getText().toString();
            String secondAadhaar = fragment.reAadharFirst.getText().toString() + fragment.reAadharSecond.getText().toString() + fragment.reAadharThird.getText().toString();

            // The comparison ignores case; for digit-only input this gives the same result as
            // equals.
            if (!firstAadhaar.equalsIgnoreCase(secondAadhaar)) {
                fragment.showErrorDialog("Aadhaar number and confirm Aadhaar number doesn't match");
                // Focus is placed on reAadharFirst before the clears. Each setText("") fires that
                // field's watchers with length 0, which fails this watcher's exact-4 check, so the
                // comparison does not run again.
                fragment.reAadharFirst.requestFocus();
                fragment.reAadharFirst.setText("");
                fragment.reAadharSecond.setText("");
                fragment.reAadharThird.setText("");
                fragment.reAadharSecond.setBackgroundResource(R.color.aadhar_grey);
                fragment.reAadharThird.setBackgroundResource(R.color.aadhar_grey);
                fragment.reAadharFirst.setBackgroundDrawable(drawable);
            }
        }
    }
}
