/*
 * Click handler for SearchListDialog's close icon: it empties the field the dialog fills and
 * dismisses the dialog. It acts only while the dialog is showing and its context, an Activity cast
 * without a type check, is not finishing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.app.Activity;
import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final SearchListDialog dialog;

    ClearSearchClickListener(SearchListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.context != null && !((Activity) this.dialog.context).isFinishing() && this.dialog != null && this.dialog.isShowing()) {
            this.dialog.targetField.setText("");
            this.dialog.dismiss();
        }
    }
}
