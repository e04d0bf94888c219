/*
 * Moves VID entry from vidFirstPart to vidSecondPart: focus jumps once the first box holds four
 * characters. After each edit the activity refreshes its field states, and then the full box turns
 * grey while the next gets edgeDrawable.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxSecondWatcher implements TextWatcher
{

    final AddAgentWithRetailerVerifActivity activity;

    AadhaarBoxSecondWatcher( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        if (activity.vidFirstPart.getText().length() == 4)
        {
            activity.vidSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
        //Not used.
    }

    @Override
    public void afterTextChanged( final Editable s )
    {
        activity.updateFieldStates();
        // Length is read from vidFirstPart, not from the edited text, so exactly four characters
        // there is the trigger.
        if (activity.vidFirstPart.getText().length() == 4)
        {
            activity.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
            activity.vidSecondPart.setBackgroundDrawable(activity.edgeDrawable);
        }
    }
}
