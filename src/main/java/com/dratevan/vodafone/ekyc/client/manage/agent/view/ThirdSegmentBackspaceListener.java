/*
 * A key listener for the VID entry that reacts to delete keys. On each one, it first calls
 * initServices if a scan is running. Then, once the fourth segment is empty, it returns focus to
 * the third segment and gives that segment the stroked drawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdSegmentBackspaceListener implements android.view.View.OnKeyListener {
    final NewActivityManageAgents activity;
    final GradientDrawable fullStroke;

    ThirdSegmentBackspaceListener(NewActivityManageAgents activity, GradientDrawable fullStroke) {
        this.activity = activity;
        this.fullStroke = fullStroke;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent) {
        if (i == KeyEvent.KEYCODE_DEL) {
            // This runs on every delete press, even when the fourth segment still holds digits, so
            // erasing a single digit during a scan already calls initServices.
            if (activity.scanRunning) {
                activity.initServices();
            }
            // Move focus back to the previous segment once this one is empty
            if (activity.vidFourthPart.getText().length() == 0) {
                activity.vidThirdPart.requestFocus();
                activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                activity.vidThirdPart.setBackgroundDrawable(fullStroke);
            }
        }
        // Returning false lets the field apply the delete after this listener. The check therefore
        // sees the text before the deletion: with "1" left, one press erases it and a second press
        // moves focus back.
        return false;
    }
}
