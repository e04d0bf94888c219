/*
 * Key listener that reacts to Delete on the field named first only when that field is already
 * empty. It then moves focus to the field named second and restyles three fields: first and third
 * get a flat aadhar_grey background, and second gets a grey fill with a 2-pixel edittext_stroke
 * border.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBackspaceFocusListener implements View.OnKeyListener {

    final RetailerVerificationFragment2 fragment;

    final EditText first;

    final EditText second;

    final EditText third;

    AadhaarBackspaceFocusListener(RetailerVerificationFragment2 fragment, EditText first, EditText second, EditText third) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL && first.getText().length() == 0) {

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
            gradientDrawable.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));

            // The key action is not checked, so this block can run on both the press and the
            // release of the same Delete key.
            second.requestFocus();
            third.setBackgroundResource(R.color.aadhar_grey);
            first.setBackgroundResource(R.color.aadhar_grey);

            second.setBackgroundDrawable(gradientDrawable);

        }

        // Returning false leaves the event unconsumed, so the field still handles Delete itself
        // after this restyling.
        return false;
    }
}
