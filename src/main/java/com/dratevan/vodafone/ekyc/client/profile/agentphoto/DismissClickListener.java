/*
 * Closes the dialog it was built with; used as the OK button of the capture preview.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
