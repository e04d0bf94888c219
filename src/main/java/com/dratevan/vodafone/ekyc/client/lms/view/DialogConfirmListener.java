/*
 * On tap, opens a PostpaidTypeDialog on the flow dialog's context and dismisses the flow dialog.
 * Nothing happens when that context is null or its Activity is finishing.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostpaidTypeDialog;

class DialogConfirmListener implements View.OnClickListener
{
    final FlowSelectionDialog dialog;

    DialogConfirmListener(FlowSelectionDialog dialog)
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
                new PostpaidTypeDialog(dialog.context, true).show();
                dialog.dismiss();
            }
        }
    }
}
