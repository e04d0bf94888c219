/*
 * Key listener that stops any running fingerprint capture on the fragment whenever Delete is
 * pressed. When the field named first is already empty, it also hands focus to the field named
 * second, gives second a grey fill with a 2-pixel stroke and greys first.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBackspaceKeyListener implements View.OnKeyListener {

    final RetailerVerificationFragment2 fragment;

    final EditText first;

    final EditText second;

    AadhaarBackspaceKeyListener(RetailerVerificationFragment2 fragment, EditText first, EditText second) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {

            // Stopping happens on every Delete, even while first still has text, but only while
            // the fragment's capturing flag is set.
            if (fragment.capturing) {
                fragment.stopCapture();
            }

            // With text left in first, Delete only removes a character and focus stays put.
            if (first.getText().length() == 0) {

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
                gradientDrawable.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));

                second.requestFocus();
                first.setBackgroundResource(R.color.aadhar_grey);

                second.setBackgroundDrawable(gradientDrawable);
            }
        }
        return false;
    }
}
