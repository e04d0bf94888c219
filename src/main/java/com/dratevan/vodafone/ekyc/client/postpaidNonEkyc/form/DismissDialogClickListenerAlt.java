/*
 * Dismisses the dialog given at construction on any click of the attached view; the clicked view
 * itself is ignored.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListenerAlt implements View.OnClickListener {

    final PostpaidNonEkycForm screen;
    final Dialog dialog;

    DismissDialogClickListenerAlt(PostpaidNonEkycForm form, Dialog dialog) {
        this.screen = form;
        this.dialog = dialog;
    }

    public void onClick(View arg0) {
        this.dialog.dismiss();
    }

}
