/*
 * Shows a ProcessingDialog with the load percentage while the dashboard WebView loads. The dialog
 * is created on the first progress event and dismissed at 100 percent.
 */
package com.dratevan.vodafone.ekyc.client.myDashboard;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;

class MyDashboardWebChromeClient extends WebChromeClient {
    final MyDashboardActivity activity;
    private ProcessingDialog progressDialog;

    MyDashboardWebChromeClient(MyDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // A dialog is created only when none is held and the activity is not finishing. Because
        // the reference is cleared after dismissal at 100, the next page load opens a fresh
        // dialog.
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
