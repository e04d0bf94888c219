/*
 * Advances aadhaar entry from the activity's aadhaarSecondPart box to aadhaarThirdPart once
 * aadhaarSecondPart holds exactly four characters. The watcher ignores the text it is handed and
 * reads the length from the activity's field, so it acts on those two boxes whichever field it is
 * attached to.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxFirstWatcher implements TextWatcher
{

    final AddAgentWithRetailerVerifActivity activity;
    final GradientDrawable drawable;

    AadhaarBoxFirstWatcher( AddAgentWithRetailerVerifActivity activity, GradientDrawable drawable )
    {
        this.activity = activity;
        this.drawable = drawable;
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        if (activity.aadhaarSecondPart.getText().length() == 4)
        {
            activity.aadhaarThirdPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void afterTextChanged( final Editable s )
    {
        // Runs after every edit that leaves four characters, not only the edit that reached four;
        // the drawable passed in marks aadhaarThirdPart as the active box.
        if (activity.aadhaarSecondPart.getText().length() == 4)
        {
            activity.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            activity.aadhaarThirdPart.setBackgroundDrawable(drawable);
        }
    }

}
