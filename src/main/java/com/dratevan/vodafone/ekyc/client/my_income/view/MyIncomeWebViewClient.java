/*
 * Handles each link the income report follows by calling loadUrl on the same WebView and returning
 * false.
 */
package com.dratevan.vodafone.ekyc.client.my_income.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyIncomeWebViewClient extends WebViewClient {

	final ActivityMyIncome activity;

	MyIncomeWebViewClient(ActivityMyIncome activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
}
