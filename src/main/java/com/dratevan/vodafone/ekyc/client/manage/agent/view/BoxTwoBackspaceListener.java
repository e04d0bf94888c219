/*
 * On a delete in the empty second vid box, moves focus back to the first box, greys the second and
 * third boxes and gives the first box the shared highlight.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BoxTwoBackspaceListener implements View.OnKeyListener {

    final ActivityRegistration activityRegistration ;
    final GradientDrawable shape;
    BoxTwoBackspaceListener(final ActivityRegistration activityRegistration, final GradientDrawable shape) {
        this.activityRegistration = activityRegistration ;
        this.shape = shape;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both key down and key up reach this check, since the action is not tested.
        if( keyCode == KeyEvent.KEYCODE_DEL ) {
            if(activityRegistration.vidSecondPart.getText().length()==0) {
                activityRegistration.vidFirstPart.requestFocus();
                // The third box is greyed too, so no stale highlight is left after the jump back.
                activityRegistration.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                activityRegistration.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
                activityRegistration.vidFirstPart.setBackgroundDrawable(shape);
            }
        }
        // Returning false lets the EditText still consume the delete.
        return false;
    }
}
