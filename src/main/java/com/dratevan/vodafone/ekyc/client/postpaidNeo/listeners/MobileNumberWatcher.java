/*
 * Watches the contact number field and, once it holds 10 characters after trimming, copies the
 * number into the RA contact and alternate contact fields and hides the soft keyboard.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MobileNumberWatcher implements TextWatcher {
    final PostpaidCafForm formHelper;

    MobileNumberWatcher(PostpaidCafForm formHelper) {
        this.formHelper = formHelper;
    }

    @Override
    public void afterTextChanged(Editable edittext) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before, int count) {
        // Skips changes that leave no text at or after the change position, such as deleting the
        // last character; the field itself is read, not source.
        if(source.length() > start){
            String mobileNo = formHelper.contactNoField.getText().toString().trim();
            if(mobileNo.length() == 10){
                View view = formHelper.parentFragment.getActivity().getCurrentFocus();
                // Copying and hiding happen only while some view has focus, because its window
                // token is needed to close the keyboard.
                if(view != null){
                    formHelper.raContactField.setText(mobileNo);
                    formHelper.alternateContactField.setText(mobileNo);
                    ((InputMethodManager) formHelper.parentFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
            }
        }
    }
}
