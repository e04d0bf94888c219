/*
 * Handles delete on the second Aadhaar box of AgentVerificationFragment: when that box is empty,
 * focus returns to the first box, which gets a grey, stroked gradient, while the second and third
 * boxes revert to plain grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackKeyListener implements View.OnKeyListener {
    final AgentVerificationFragment fragment;

    BackKeyListener(final AgentVerificationFragment onBackKeyListener) {
        this.fragment = onBackKeyListener;
    }

    @Override
    public boolean onKey(View v, int keyCode,
                         KeyEvent event) {
        // Delete on an empty field moves focus back to the previous one
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if(fragment.aadhaarSecondPart.getText().length()==0){
                // A new drawable is created on each press, so the first box never shares a
                // background instance with other fields.
                GradientDrawable gradient = new GradientDrawable();
                gradient.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
                gradient.setStroke(2,fragment.getResources().getColor(R.color.edittext_stroke));
                fragment.aadhaarFirstPart.requestFocus();
                fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarFirstPart.setBackgroundDrawable(gradient);
            }
        }
        // Returning false lets the EditText still process the delete key.
        return false;
    }
}
