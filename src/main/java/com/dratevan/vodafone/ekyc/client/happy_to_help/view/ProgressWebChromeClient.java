/*
 * Shows a ProcessingDialog with page-load progress for a DedupActivity's WebView. The dialog is
 * created on the first progress event while the activity is not finishing, and closed at 100.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;

class ProgressWebChromeClient extends WebChromeClient {

    private ProcessingDialog progressDialog;

    final DedupActivity activity;

    ProgressWebChromeClient(DedupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressDialog == null && activity != null && !activity.isFinishing()) {
            progressDialog = new ProcessingDialog(activity);
            progressDialog.show();
        }

        if (progressDialog != null) {

            // For example, a progress of 40 shows "Loading 40%".
            progressDialog.setMessage("Loading " + String.valueOf(newProgress) + "%");
            // Clearing the field makes the next load create a fresh dialog. If the activity is
            // already finishing at 100, the dialog is left showing and kept.
            if (newProgress == 100 && activity != null && !activity.isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

    }
}
