/*
 * Handles the delete key in the VID entry. When vidThirdPart is empty, focus moves back to
 * vidSecondPart, the third and fourth parts turn grey and the second part gets the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

// Backspace on an empty third part moves focus back to the second part
class PinBackspaceListener2 implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the press and the release of delete run this
        // block.
        if (keyCode == KeyEvent.KEYCODE_DEL && agents.vidThirdPart.getText().length() == 0) {
            agents.vidSecondPart.requestFocus();
            agents.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            agents.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            agents.vidSecondPart.setBackgroundDrawable(focusDrawable);
        }
        // Returning false leaves the event unconsumed, so the field still processes the key
        // itself.
        return false;
    }

    final NewActivityManageAgents agents;
    final GradientDrawable focusDrawable;

    PinBackspaceListener2(NewActivityManageAgents agents, GradientDrawable focusDrawable) {
        this.agents = agents;
        this.focusDrawable = focusDrawable;
    }
}
