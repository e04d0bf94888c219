/*
 * Click listener that dismisses the shared RdServiceHelper.sdkAlertDialog if it is currently
 * showing; otherwise a tap does nothing.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if(RdServiceHelper.sdkAlertDialog.isShowing()) {
            RdServiceHelper.sdkAlertDialog.dismiss();
        }
    }
}
