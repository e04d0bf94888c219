/*
 * Forwards the WebView's load progress to a ProgressListener and copies page console messages to
 * the debug log. The listener is used without a null check, so it must be non-null.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
    private ProgressListener progressListener;


    public ProgressChromeClient(ProgressListener progressListener) {

        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener is called before the default handling runs.
        progressListener.onProgress(newProgress);

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cmsg) {
        Log.d("MainActivity", "onConsoleMessage: " + cmsg.message());
        return super.onConsoleMessage(cmsg);
    }
}
