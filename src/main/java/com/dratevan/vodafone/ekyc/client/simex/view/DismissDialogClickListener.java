/*
 * Dialog button listener whose onClick ignores both the dialog and the button index. A click adds
 * no behaviour beyond what the dialog does itself.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final CaptureImageActivity activity;
    DismissDialogClickListener(CaptureImageActivity activity) { this.activity = activity; }
    @Override public void onClick(DialogInterface dialog, int which) { /* nothing */ }
}
