/*
 * Advances from the third VID box to vidPart4 on the consent screen once it holds four characters,
 * greying the third box and highlighting the fourth; every edit first resyncs the fields' enabled
 * state.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VidPart3Watcher implements TextWatcher {
    final RetailerConsentFragment fragment;
    final GradientDrawable shape;

    VidPart3Watcher(final RetailerConsentFragment parent, GradientDrawable shape) {
        this.fragment = parent;
        this.shape = shape;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus moves here first, so vidPart4 already has focus when afterTextChanged gives it the
        // highlight.
        if(fragment.vidPart3.getText().length() == 4){
            fragment.vidPart4.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

        fragment.syncFieldsEnabled();

        if(fragment.vidPart3.getText().length() == 4){
            fragment.vidPart3.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidPart4.setBackgroundDrawable(shape);
        }
    }

}
