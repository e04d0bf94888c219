/*
 * Watches typing in the Aadhaar entry fields. Once the activity's editAadhaarSecondPart holds
 * exactly four characters, it moves focus to editAadhaarThirdPart, greys the second part and gives
 * the third part the supplied focus drawable. Both checks read the second part's length from the
 * activity rather than the text passed to the callbacks, so they behave the same whichever field
 * this watcher is attached to.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.client.R;

// Moves focus to the third part once the second part holds four digits
class AutoAdvanceTextWatcher implements TextWatcher {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        EditText nextEt = null;

        // Only a length of exactly 4 advances focus, so at 3 or 5 characters the method returns
        // without moving it.
        if (agents.editAadhaarSecondPart.getText().length() == 4) {
            nextEt = agents.editAadhaarThirdPart;
        } else {
            return;
        }

        nextEt.requestFocus();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (agents.editAadhaarSecondPart.getText().length() == 4) {
            agents.editAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            agents.editAadhaarThirdPart.setBackgroundDrawable(focusDrawable);
        }
    }

    /**
     * Bound to NewActivityManageAgents, while the other watchers here take NewActivityManageAgents.
     */
    final NewActivityManageAgents agents;
    final GradientDrawable focusDrawable;

    AutoAdvanceTextWatcher(NewActivityManageAgents agents, GradientDrawable focusDrawable) {
        this.agents = agents;
        this.focusDrawable = focusDrawable;
    }
}
