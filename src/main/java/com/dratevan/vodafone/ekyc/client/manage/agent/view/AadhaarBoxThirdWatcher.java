/*
 * Moves VID entry from vidSecondPart to vidThirdPart in the same way as the other box watchers:
 * focus jumps at four characters, and each edit refreshes the activity's field states before the
 * full box is greyed and the next one highlighted.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxThirdWatcher implements TextWatcher
{

    final AddAgentWithRetailerVerifActivity activity;

    AadhaarBoxThirdWatcher( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        if (activity.vidSecondPart.getText().length() == 4)
        {
            activity.vidThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
//        Not used.
    }

    @Override
    public void afterTextChanged( final Editable s )
    {
        // Runs before the length test so that field states follow deletions as well as a completed
        // group.
        activity.updateFieldStates();
        if (activity.vidSecondPart.getText().length() == 4)
        {
            activity.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidThirdPart.setBackgroundDrawable(activity.edgeDrawable);
        }
    }
}
