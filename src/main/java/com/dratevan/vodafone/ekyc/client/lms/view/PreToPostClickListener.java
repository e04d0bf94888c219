/*
 * On tap, starts PreToPostMainActivity from the flow dialog's context and dismisses the dialog;
 * nothing happens when the context is null or its Activity is finishing. When that context is the
 * LmsLeadActivity, it is also finished, so the lead list does not stay underneath the new screen.
 * The context is cast to Activity for the finishing check.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;

class PreToPostClickListener implements View.OnClickListener
{
    final FlowSelectionDialog dialog;

    PreToPostClickListener(FlowSelectionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (dialog.context != null)
        {
            if (!((Activity) dialog.context).isFinishing())
            {
                Intent intent = new Intent(dialog.context, PreToPostMainActivity.class);
                dialog.context.startActivity(intent);

                if(dialog.context instanceof LmsLeadActivity)
                    ((Activity) dialog.context).finish();

                dialog.dismiss();
            }
        }
    }
}
