/*
 * Closes the dialog passed to the constructor whenever the attached view is clicked, whichever
 * view that is.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final PostpaidNonEkycForm screen;
    final Dialog dialog;

    DismissDialogClickListener(PostpaidNonEkycForm form, Dialog dialog) {
        this.screen = form;
        this.dialog = dialog;
    }

    public void onClick(View arg0) {
        this.dialog.dismiss();
    }

}
