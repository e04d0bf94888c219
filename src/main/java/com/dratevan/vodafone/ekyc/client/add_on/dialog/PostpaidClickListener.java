/*
 * Click handler for the postpaid radio button; it opens the postpaid flow through the dialog, then
 * dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.add_on.dialog;

import android.view.View;

class PostpaidClickListener implements View.OnClickListener {

    final PostpaidOrPretopostDialog dialog;

    PostpaidClickListener(PostpaidOrPretopostDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openPostpaidActivity();
        dialog.dismiss();
    }
}
