/*
 * Keeps navigation inside the activations WebView: each link the page follows is loaded into the
 * same view instead of being handed to another app.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyActivationsWebViewClient extends WebViewClient {
    final ActivityMyActivations activity;

    MyActivationsWebViewClient(ActivityMyActivations activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        view.loadUrl(url);
        return false;
    }
}
