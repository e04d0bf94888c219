/*
 * Handles the delete key at the end of the first Aadhaar row. Once editAadhaarThirdPart is empty,
 * focus moves back to editAadhaarSecondPart, which gets the highlight drawable, and the third box
 * turns grey.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegmentBackKeyListener2 implements View.OnKeyListener
{
    final NewActivityManageAgents agents;

    final GradientDrawable        drawable;

    AadhaarSegmentBackKeyListener2(NewActivityManageAgents agents, GradientDrawable drawable)
    {
        this.agents = agents;
        this.drawable = drawable;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // The event's action isn't checked, so this step runs on both key down and key up.
        if ((keyCode == KeyEvent.KEYCODE_DEL))
        {
            if (agents.editAadhaarThirdPart.getText().length() == 0)
            {
                agents.editAadhaarSecondPart.requestFocus();
                agents.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                agents.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                agents.editAadhaarSecondPart.setBackgroundDrawable(drawable);
            }
        }
        // Returning false lets the delete key still reach the view, so it deletes as usual.
        return false;
    }
}
