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
        // This only fires once digitSegment2 is empty. Focus then steps back to digitSegment1, and
        // digitSegment3 is reset to grey as well.
        if (i == KeyEvent.KEYCODE_DEL && activity.digitSegment2.getText().length() == 0) {
            activity.digitSegment1.requestFocus();
            activity.digitSegment3.setBackgroundResource(R.color.aadhar_grey);
            activity.digitSegment2.setBackgroundResource(R.color.aadhar_grey);
            activity.digitSegment1.setBackgroundDrawable(fullStroke);
        }
        // Returning false lets the field still handle the delete key.
        return false;
    }
}
