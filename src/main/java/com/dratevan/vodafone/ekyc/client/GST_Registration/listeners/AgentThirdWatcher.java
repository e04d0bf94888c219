/*
 * When the third agent Aadhaar group reaches four characters, greys it, highlights and focuses the
 * first confirm group, and hides the soft keyboard.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AgentThirdWatcher implements TextWatcher {
    final AddressDetailsFragment owner;
    final GradientDrawable highlightDrawable;

    AgentThirdWatcher(AddressDetailsFragment owner, GradientDrawable highlightDrawable) {
        this.owner = owner;
        this.highlightDrawable = highlightDrawable;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing happens until the group holds exactly four characters.
        if (owner.agentAadhaarThird.getText().length() == 4) {
            owner.agentAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
            owner.confirmAadhaarFirst.setBackgroundDrawable(highlightDrawable);
            // Focus moves before the lookup below, so getCurrentFocus normally returns the confirm
            // field and its window token is used to hide the keyboard.
            owner.confirmAadhaarFirst.requestFocus();
            View viewFocus = owner.getActivity().getCurrentFocus();
            if (viewFocus != null) {
                InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
            }
        }
    }
}
