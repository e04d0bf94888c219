/*
 * A key listener for the VID entry: on a delete key while the second segment is empty, it sends
 * focus back to the first segment. It also moves the stroked drawable it was given onto that
 * segment.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FirstSegmentBackspaceListener implements android.view.View.OnKeyListener {
    final NewActivityManageAgents activity;
    final GradientDrawable fullStroke;

    FirstSegmentBackspaceListener(NewActivityManageAgents activity, GradientDrawable fullStroke) {
        this.activity = activity;
        this.fullStroke = fullStroke;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent) {
        // This only fires once vidSecondPart is empty. Focus then steps back to vidFirstPart, and
        // vidThirdPart is reset to grey as well.
        if (i == KeyEvent.KEYCODE_DEL && activity.vidSecondPart.getText().length() == 0) {
            // Because of the emptiness check, a backspace that removes the second segment's last
            // digit leaves focus where it is, and the next one steps back.
            activity.vidFirstPart.requestFocus();
            activity.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidFirstPart.setBackgroundDrawable(fullStroke);
        }
        // Returning false leaves the key event unconsumed, so the field still handles the delete
        // normally.
        return false;
    }
}
