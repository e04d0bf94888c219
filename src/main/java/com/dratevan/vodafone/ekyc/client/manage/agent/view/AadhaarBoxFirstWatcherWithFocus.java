/*
 * Moves aadhaar entry from aadhaarFirstPart to aadhaarSecondPart when the first box holds exactly
 * four characters. Focus jumps while the text changes, and afterwards the full box turns grey
 * while the next one gets the drawable supplied at construction. Lengths come from the activity's
 * field, not from the text passed to the callbacks.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxFirstWatcherWithFocus implements TextWatcher
{

    final AddAgentWithRetailerVerifActivity activity;
    final GradientDrawable drawable;

    AadhaarBoxFirstWatcherWithFocus( AddAgentWithRetailerVerifActivity activity, GradientDrawable drawable )
    {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        if (activity.aadhaarFirstPart.getText().length() == 4)
        {
            activity.aadhaarSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void afterTextChanged( final Editable s )
    {
        // Three or five characters leave both backgrounds unchanged; only a length of exactly 4
        // triggers the switch.
        if (activity.aadhaarFirstPart.getText().length() == 4)
        {
            activity.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
            activity.aadhaarSecondPart.setBackgroundDrawable(drawable);
        }
    }

}
