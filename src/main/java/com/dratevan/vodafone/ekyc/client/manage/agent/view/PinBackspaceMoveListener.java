/*
 * Handles the delete key in the VID entry. When vidSecondPart is empty, focus moves back to
 * vidFirstPart, the second and third parts turn grey and the first part gets the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

// Backspace on an empty second part moves focus back to the first part
class PinBackspaceMoveListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so both the press and the release of delete run this
        // block.
        if (keyCode == KeyEvent.KEYCODE_DEL && agents.vidSecondPart.getText().length() == 0) {
            agents.vidFirstPart.requestFocus();
            agents.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            agents.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            agents.vidFirstPart.setBackgroundDrawable(focusDrawable);
        }
        // Returning false leaves the event unconsumed, so the field still processes the key
        // itself.
        return false;
    }

    final NewActivityManageAgents agents;
    final GradientDrawable focusDrawable;

    PinBackspaceMoveListener(NewActivityManageAgents agents, GradientDrawable focusDrawable) {
        this.agents = agents;
        this.focusDrawable = focusDrawable;
    }
}
