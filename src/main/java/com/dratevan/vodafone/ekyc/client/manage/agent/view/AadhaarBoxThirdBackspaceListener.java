/*
 * On delete in an empty vidThirdPart, returns focus to vidSecondPart, greys the third and fourth
 * boxes and highlights the second with edgeDrawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxThirdBackspaceListener implements View.OnKeyListener
{
    final AddAgentWithRetailerVerifActivity activity;

    AadhaarBoxThirdBackspaceListener( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (activity.vidThirdPart.getText().length() == 0))
        {
            activity.vidSecondPart.requestFocus();
            activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidSecondPart.setBackgroundDrawable(activity.edgeDrawable);
        }
        // Not consuming the event keeps the field's normal delete behaviour; only the key code and
        // the box length are checked, not the event's action.
        return false;
    }
}
