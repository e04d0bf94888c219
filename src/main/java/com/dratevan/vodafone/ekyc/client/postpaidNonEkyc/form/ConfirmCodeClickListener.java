/*
 * On click, passes the fixed value 10111 to the form's onIndexSelected and only then dismisses the
 * dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Dialog;
import android.view.View;

class ConfirmCodeClickListener implements View.OnClickListener {

    final PostpaidNonEkycForm screen;
    final Dialog dialog;

    ConfirmCodeClickListener(PostpaidNonEkycForm form, Dialog dialog) {
        this.screen = form;
        this.dialog = dialog;
    }

    public void onClick(View v) {

        this.screen.onIndexSelected(10111);
        this.dialog.dismiss();
    }
}
