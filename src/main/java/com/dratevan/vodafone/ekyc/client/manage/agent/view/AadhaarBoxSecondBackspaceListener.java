/*
 * On delete in an empty vidSecondPart, returns focus to vidFirstPart, greys the second and third
 * boxes and highlights the first with the activity's edgeDrawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxSecondBackspaceListener implements View.OnKeyListener
{
    final AddAgentWithRetailerVerifActivity activity;

    AadhaarBoxSecondBackspaceListener( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (activity.vidSecondPart.getText().length() == 0))
        {
            activity.vidFirstPart.requestFocus();
            activity.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidFirstPart.setBackgroundDrawable(activity.edgeDrawable);
        }
        // False lets the field process the key as usual; both the down and the up event reach the
        // check above.
        return false;
    }
}
