package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondSegmentBackspaceListener implements android.view.View.OnKeyListener {
    final NewActivityManageAgents activity;
    final GradientDrawable fullStroke;

    SecondSegmentBackspaceListener(NewActivityManageAgents activity, GradientDrawable fullStroke) {
        this.activity = activity;
        this.fullStroke = fullStroke;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent) {
        // This only fires once vidThirdPart is already empty. A backspace that removes its last
        // digit leaves focus here, and the next one moves back.
        if (i == KeyEvent.KEYCODE_DEL && activity.vidThirdPart.getText().length() == 0) {
            activity.vidSecondPart.requestFocus();
            activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidSecondPart.setBackgroundDrawable(fullStroke);
        }
        // Returning false lets the field still handle the delete key.
        return false;
    }
}
