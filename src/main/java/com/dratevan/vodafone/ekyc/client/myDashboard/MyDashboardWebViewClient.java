/*
 * Keeps navigation inside the dashboard WebView: each link the page follows is loaded into the
 * same view instead of being handed to another app.
 */
package com.dratevan.vodafone.ekyc.client.myDashboard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyDashboardWebViewClient extends WebViewClient {
    final MyDashboardActivity activity;

    MyDashboardWebViewClient(MyDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);
        return false;
    }
}
