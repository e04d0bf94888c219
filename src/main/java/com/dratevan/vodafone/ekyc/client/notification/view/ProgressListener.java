/*
 * Receives WebView load progress as a percentage from 0 to 100.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

public interface ProgressListener {
    void onProgress(int progress);
}
