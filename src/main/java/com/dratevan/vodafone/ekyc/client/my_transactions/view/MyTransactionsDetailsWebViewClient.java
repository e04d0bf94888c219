/*
 * Handles each link followed in the transaction report by loading it in the same WebView through
 * loadUrl and returning false.
 */
package com.dratevan.vodafone.ekyc.client.my_transactions.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyTransactionsDetailsWebViewClient extends WebViewClient {

	final MyTransactionsDetails activity;

	MyTransactionsDetailsWebViewClient(MyTransactionsDetails activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
}
