/*
 * On a delete in the empty third vid box, moves focus back to the second box, greys the third and
 * fourth boxes and gives the second box the shared highlight.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BoxThreeBackspaceListener implements View.OnKeyListener {

    final ActivityRegistration activityRegistration ;
    final GradientDrawable shape;
    BoxThreeBackspaceListener(final ActivityRegistration activityRegistration, final GradientDrawable shape) {
        this.activityRegistration = activityRegistration ;
        this.shape = shape;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The event action is not checked, so both key down and key up for one press match here.
        if( keyCode == KeyEvent.KEYCODE_DEL ) {
            if(activityRegistration.vidThirdPart.getText().length()==0) {
                activityRegistration.vidSecondPart.requestFocus();
                // The fourth box is greyed as well, which clears any highlight left on it.
                activityRegistration.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                activityRegistration.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                activityRegistration.vidSecondPart.setBackgroundDrawable(shape);
            }
        }
        // Returning false leaves the key for the EditText to process.
        return false;
    }
}
