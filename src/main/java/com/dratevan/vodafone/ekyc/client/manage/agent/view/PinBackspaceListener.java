/*
 * Handles delete on the third aadhaar box of ActivityRegistration. It calls initServices if
 * threadRunning is set, and when the box is already empty it sends focus back to the second box,
 * which takes the highlight shape.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class PinBackspaceListener implements View.OnKeyListener {

    final ActivityRegistration activityRegistration ;
    final GradientDrawable shape;
    PinBackspaceListener(final ActivityRegistration activityRegistration, final GradientDrawable shape) {
        this.activityRegistration = activityRegistration ;
        this.shape = shape;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not checked, so both key down and key up of one press match.
        if( keyCode == KeyEvent.KEYCODE_DEL ) {
            // A running device poll is stopped on any delete, empty box or not.
            if(activityRegistration.threadRunning) {
                activityRegistration.initServices();
            }
            // With text still in the box, only the initServices step applies and the EditText
            // deletes the character.
            if(activityRegistration.aadhaarThirdPart.getText().length()==0) {
                activityRegistration.aadhaarSecondPart.requestFocus();
                activityRegistration.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                activityRegistration.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                // The shared shape marks the second box as the one now being edited.
                activityRegistration.aadhaarSecondPart.setBackgroundDrawable(shape);
            }
        }
        // Returning false keeps the delete flowing to the EditText.
        return false;
    }
}
