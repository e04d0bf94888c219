/*
 * Shows a ProcessingDialog with the load percentage while the activations report loads. The dialog
 * is created on the first progress event and dismissed at 100 percent.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;

class MyActivationsWebChromeClient extends WebChromeClient {
    final ActivityMyActivations activity;
    private ProcessingDialog progressDialog;

    MyActivationsWebChromeClient(ActivityMyActivations activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // A dialog is created only when none is held and the activity is not finishing. Clearing
        // the reference after dismissal at 100 lets a later page load open a fresh dialog.
        if (progressDialog == null) {
            if (activity != null && !activity.isFinishing()) {
                progressDialog = new ProcessingDialog(activity);
                progressDialog.show();
            }
        }
        if (progressDialog != null) {
            progressDialog.setMessage("Loading " + String.valueOf(progress) + "%");
            if (progress == 100) {
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }

    }
}
