/*
 * Click handler that dismisses the StatusDialog it was built with; StatusDialog attaches one to
 * its close image.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final StatusDialog dialog;

    CloseDialogListener(StatusDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
