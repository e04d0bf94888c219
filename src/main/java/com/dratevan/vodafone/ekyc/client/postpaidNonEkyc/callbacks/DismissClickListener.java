/*
 * Click handler that dismisses the dialog it was constructed with, such as a success dialog,
 * whenever the bound view is tapped.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

     DismissClickListener(CafFormFragment cafFormFragment,
               Dialog successDialog) {
          dialog = successDialog;
          owner = cafFormFragment;
     }

     final CafFormFragment owner;
     final Dialog dialog;

     @Override
     public void onClick(View v) {
          dialog.dismiss();
     }
}
