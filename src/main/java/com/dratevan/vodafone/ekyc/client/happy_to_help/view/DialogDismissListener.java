/*
 * Dialog button handler tied to a HappyToHelpActivity. Its onClick has no statements, so pressing
 * the button runs no code from this class.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final HappyToHelpActivity activity;

    DialogDismissListener(HappyToHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
