/*
 * Get Started handler for WhatNewDialog. It runs the dialog's proceed callback when one is set,
 * then dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.view.View;

class WhatNewGetStartedListener
        implements View.OnClickListener {
    final WhatNewDialog dialog;

    WhatNewGetStartedListener(WhatNewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onProceed();
        }
        // Dismiss is skipped when the owning Activity is finishing or the dialog is no longer
        // showing.
        if ((this.dialog.context != null) && (!((Activity) this.dialog.context).isFinishing())
                && (this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
        }
    }
}
