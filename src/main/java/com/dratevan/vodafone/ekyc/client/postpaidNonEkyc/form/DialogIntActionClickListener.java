/*
 * On click, hands the request code given at construction to the form's onIndexSelected and then
 * dismisses the dialog, so one class can back buttons with different codes.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Dialog;
import android.view.View;

class DialogIntActionClickListener implements View.OnClickListener {

    final PostpaidNonEkycForm screen;
    final int requestCode;
    final Dialog dialog;

    DialogIntActionClickListener(PostpaidNonEkycForm form, int requestCode, Dialog dialog) {
        this.screen = form;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.screen.onIndexSelected(this.requestCode);
        this.dialog.dismiss();
    }

}
