/*
 * Close-icon handler for WhatNewDialog. It runs the dialog's cancel callback when one is set, then
 * dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.view.View;

class WhatNewCloseDialogListener
        implements View.OnClickListener {
    final WhatNewDialog dialog;

    WhatNewCloseDialogListener(WhatNewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
        // The dialog is dismissed only while its Activity context is not finishing and the dialog
        // is still showing.
        if ((this.dialog.context != null) && (!((Activity) this.dialog.context).isFinishing())
                && (this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
        }
    }
}
