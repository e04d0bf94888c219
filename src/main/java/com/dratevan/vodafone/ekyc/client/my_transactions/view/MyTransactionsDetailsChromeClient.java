/*
 * Shows a ProcessingDialog with the percentage while the transaction report loads. The dialog is
 * created on the first progress callback and dismissed and cleared at 100.
 */
package com.dratevan.vodafone.ekyc.client.my_transactions.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;

class MyTransactionsDetailsChromeClient extends WebChromeClient {

	final MyTransactionsDetails activity;

	MyTransactionsDetailsChromeClient(MyTransactionsDetails activity) {
		this.activity = activity;
	}

	private ProcessingDialog progressDialog;

	@Override
	public void onProgressChanged(WebView view, int progress) {

		// Nothing is shown if the activity is gone or finishing. A later page load after 100
		// creates a new dialog.
		if (progressDialog == null) {

			if (activity == null || activity.isFinishing()) {
				return;
			}

			progressDialog = new ProcessingDialog(activity);
			progressDialog.show();
		}

		if (progressDialog != null) {

			progressDialog.setMessage("Loading " + String.valueOf(progress)
					+ "%");

			// The dismiss is skipped if the activity is finishing, and the dialog reference is
			// then kept.
			if (progress == 100) {
				if (activity == null || activity.isFinishing()) {
					return;
				}

				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
}
