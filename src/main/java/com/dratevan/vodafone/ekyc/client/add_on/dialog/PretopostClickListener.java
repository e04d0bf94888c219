/*
 * Click handler for the pretopost radio button; it runs the dialog's location-mode check, which
 * either starts the flow or prompts, then dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.add_on.dialog;

import android.view.View;

class PretopostClickListener implements View.OnClickListener {

    final PostpaidOrPretopostDialog dialog;

    PretopostClickListener(PostpaidOrPretopostDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.checkLocationMode();
        dialog.dismiss();
    }
}
