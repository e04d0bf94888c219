/*
 * Handles the delete key on the fourth vid box. It calls initServices while threadRunning is set,
 * and when the box is already empty it moves focus back to the third box and moves the highlight
 * there.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BoxFourBackspaceListener implements View.OnKeyListener {

    final ActivityRegistration activityRegistration ;
    final GradientDrawable shape;
    BoxFourBackspaceListener(final ActivityRegistration activityRegistration, final GradientDrawable shape) {
        this.activityRegistration = activityRegistration ;
        this.shape = shape;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not checked, so both key down and key up for one press reach this
        // block.
        if( keyCode == KeyEvent.KEYCODE_DEL ) {
            if(activityRegistration.threadRunning) {
                activityRegistration.initServices();
            }
            // Only an empty box gives up focus; a delete inside a box that still has text leaves
            // focus where it is.
            if(activityRegistration.vidFourthPart.getText().length()==0) {
                activityRegistration.vidThirdPart.requestFocus();
                activityRegistration.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                activityRegistration.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                // The shared shape marks the box that now has focus.
                activityRegistration.vidThirdPart.setBackgroundDrawable(shape);
            }
        }
        // Returning false lets the EditText still handle the delete itself.
        return false;
    }
}
