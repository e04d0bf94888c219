/*
 * Shows a ProcessingDialog with the load percentage while the income report loads. The dialog is
 * created on the first progress event and dismissed at 100.
 */
package com.dratevan.vodafone.ekyc.client.my_income.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;

class MyIncomeChromeClient extends WebChromeClient {

	final ActivityMyIncome activity;

	MyIncomeChromeClient(ActivityMyIncome activity) {
		this.activity = activity;
	}

	private ProcessingDialog progressDialog;

	@Override
	public void onProgressChanged(WebView view, int progress) {

		// A fresh dialog is created whenever none exists, so a later page load shows a new one.
		// None is created once the activity is finishing.
		if (progressDialog == null) {

			if (activity == null || activity.isFinishing()) {
				return;
			}

			progressDialog = new ProcessingDialog(activity);
			progressDialog.show();
		}

		if (progressDialog != null) {
			
			progressDialog.setMessage("Loading " + String.valueOf(progress) + "%");
			
			// At 100 the dialog is dismissed and cleared only while the activity is live.
			// Otherwise the method returns and leaves it as is.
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
