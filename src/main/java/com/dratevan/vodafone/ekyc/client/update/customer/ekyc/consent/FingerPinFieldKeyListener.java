/*
 * On backspace in the fourth VID part, stops any finger scan in progress on the owner. If that
 * part is empty, it moves focus back to the third part, greys the fourth and gives the third a new
 * grey background with a stroke.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * backspace listener for vid section
 */
class FingerPinFieldKeyListener implements OnKeyListener {

    final SubscriberDetailsFragment owner;
    final GradientDrawable drawable;

    FingerPinFieldKeyListener(SubscriberDetailsFragment owner,
                              GradientDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Every delete stops a running scan, even when the field still holds text, so editing
            // the VID always ends a scan in progress.
            if (owner.scanInProgress) {
                owner.stopFingerScan();
            }
            if (owner.vidPart4.getText().length() == 0) {
                // A fresh drawable is built on each empty-field delete, with grey fill and a
                // 2-pixel edittext_stroke border, and applied to the field that receives focus.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(owner.getResources().getColor(R.color.aadhar_grey));
                gradientDrawable.setStroke(2, owner.getResources().getColor(R.color.edittext_stroke));
                owner.vidPart3.requestFocus();
                owner.vidPart4.setBackgroundResource(R.color.aadhar_grey);
                owner.vidPart4.setBackgroundResource(R.color.aadhar_grey);
                owner.vidPart3.setBackgroundDrawable(gradientDrawable);
            }
        }
        // Returning false lets the field still process the delete key itself.
        return false;
    }
}
