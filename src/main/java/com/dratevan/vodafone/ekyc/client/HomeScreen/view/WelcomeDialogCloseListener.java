/*
 * Click handler for the welcome dialog's close icon; it dismisses the dialog it was created with.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.view.View;

class WelcomeDialogCloseListener implements View.OnClickListener {
    final WelcomeDialog dialog;

    WelcomeDialogCloseListener(WelcomeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
