/*
 * Handles the delete key on the fourth VID box: it reinitialises services if a scan is running
 * and, when the box is already empty, sends focus and the highlight back to the third box.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxFourthBackspaceListener implements View.OnKeyListener
{
    final AddAgentWithRetailerVerifActivity activity;

    AadhaarBoxFourthBackspaceListener( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event )
    {
        // Key-down and key-up are not told apart, so one press can run this block twice.
        if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            if (activity.scanInProgress)
            {
                activity.initServices();
            }
            // Greys the emptied box and gives vidThirdPart the shared edgeDrawable, so the
            // highlight follows the focus.
            if (activity.vidFourthPart.getText().length() == 0)
            {
                activity.vidThirdPart.requestFocus();
                activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                activity.vidThirdPart.setBackgroundDrawable(activity.edgeDrawable);
            }
        }

        // Returning false leaves the key unconsumed, so the field still applies the delete itself.
        return false;
    }
}
