/*
 * On a delete in the empty second aadhaar box, moves focus back to the first box, greys the second
 * and third boxes and gives the first box the shared highlight.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class PinPreviousBackspaceListener implements View.OnKeyListener {

    final ActivityRegistration activityRegistration ;
    final GradientDrawable shape;
    PinPreviousBackspaceListener(final ActivityRegistration activityRegistration, final GradientDrawable shape) {
        this.activityRegistration = activityRegistration ;
        this.shape = shape;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not tested, so both key down and key up of one press match.
        if( keyCode == KeyEvent.KEYCODE_DEL ) {
            if(activityRegistration.aadhaarSecondPart.getText().length()==0) {
                activityRegistration.aadhaarFirstPart.requestFocus();
                // The third box is greyed too, so no highlight is left on it.
                activityRegistration.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                activityRegistration.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
                activityRegistration.aadhaarFirstPart.setBackgroundDrawable(shape);
            }
        }
        // Returning false lets the EditText still process the key.
        return false;
    }
}
