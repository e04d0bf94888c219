/*
 * Controls navigation and page events for SurveyActivity's WebView. Both shouldOverrideUrlLoading
 * overloads apply the same exit-URL check: the string form on older Android versions and the
 * request form from API 24. Page start and finish toggle the activity's progress bar. A finished
 * submit-success page clears stored survey notifications.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.EmptyCharArrays;

class SurveyWebViewClient extends WebViewClient {
    final SurveyActivity activity;

    SurveyWebViewClient(SurveyActivity surveyActivity) {

        this.activity = surveyActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity.isExitUrl(url)) {
            activity.openHomeScreen();
        }
        return true;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Answers each HTTP authentication challenge with credentials built from the two char
        // arrays in EmptyCharArrays, whatever the host or realm.
        handler.proceed(new String(EmptyCharArrays.emptyCharArrayOne), new String(EmptyCharArrays.emptyCharArrayTwo));
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = String.valueOf(request.getUrl());
        if (activity.isExitUrl(url)) {
            activity.openHomeScreen();
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLogger.debug("MainActivity", "onPageStarted: " + url);
        // Shown again for every new page, since onProgress hides it at 100.
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLogger.debug("MainActivity", "onPageFinished: " + url);
        activity.progressBar.setVisibility(View.GONE);

        if (url != null) {
            // For example, a URL ending in "/surveySubmitSuccess.htm" deletes the stored survey
            // notifications, so the notification list no longer shows the survey.
            if (url.contains("surveySubmitSuccess.htm")) {
                new BannerOfferStore(activity).deleteSurveyNotifications();
                Toast.makeText(activity, "Survey Completed Successfully!!!", Toast.LENGTH_SHORT).show();
            } else if (url.contains("surveySubmitFailed.htm")) {
                Toast.makeText(activity, "Some Error Has Occurred!",Toast.LENGTH_SHORT).show();
            }
        }

    }
}
