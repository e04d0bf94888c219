/*
 * Returns true for every single tap-up, so a GestureDetector driven by this listener reports each
 * tap as handled. All other gestures keep SimpleOnGestureListener's default results.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

// Gesture Detector to consume taps
class TapConsumingGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    final NewActivityManageAgents agents;

    TapConsumingGestureListener(NewActivityManageAgents agents) {
        super();
        this.agents = agents;
    }
}
