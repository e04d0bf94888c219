package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the feedback list scroll inside the screen's scroll view: while the finger moves on the
 * list, the parent is told not to intercept. Returning false leaves every event to the list.
 */
class ListTouchListener implements View.OnTouchListener {

    final HappyToHelpActivity activity;

    ListTouchListener(HappyToHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return false;
    }
}
