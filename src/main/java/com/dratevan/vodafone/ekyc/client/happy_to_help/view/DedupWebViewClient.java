/*
 * Loads each link the report page follows back into the same WebView and returns false, so
 * navigation stays inside the app's view.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DedupWebViewClient extends WebViewClient
{
	final DedupActivity	activity;

	DedupWebViewClient(DedupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);

		return false;
	}
}
