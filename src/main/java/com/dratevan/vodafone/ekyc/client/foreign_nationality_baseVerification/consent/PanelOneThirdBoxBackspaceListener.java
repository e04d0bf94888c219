/*
 * Steps back within panel one. A delete key press in an empty third box moves focus to the second
 * box, greys the third box and gives the second box the highlight drawable passed in.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class PanelOneThirdBoxBackspaceListener implements android.view.View.OnKeyListener {
    final RetailerConsentForeignFragment fragment;

    final GradientDrawable background;

    PanelOneThirdBoxBackspaceListener(RetailerConsentForeignFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // The key listener runs before the view applies the delete, so deleting the last character
        // leaves focus in place; only the next delete moves back.
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.panelOneThirdPart.getText().length() == 0) {
            fragment.panelOneSecondPart.requestFocus();
            fragment.panelOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelOneSecondPart.setBackgroundDrawable(background);
        }
        return false;
    }
}
