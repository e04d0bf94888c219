/*
 * Hosts the Pulse survey in a JavaScript-enabled WebView loaded from the "redirectUrl" intent
 * extra. On creation, a background thread records the survey-open event through AnalyticsTracker.
 * ProgressChromeClient feeds page progress back into onProgress, and SurveyWebViewClient uses
 * isExitUrl and openHomeScreen to leave the survey.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyActivity extends ActivityBase implements ProgressListener {

    /**
     * Package-private so SurveyWebViewClient can show and hide it on page start and finish.
     */
    ProgressBar progressBar;
    private BannerOfferStore session;
    private String redirectUrl;
    private WebView webView;
    private AnalyticsTracker surveyService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey);
        setTitle("Pulse");
        session = new BannerOfferStore(this);
        surveyService = AnalyticsTracker.getInstance(this.getApplicationContext());
        Intent intent = this.getIntent();

        if (intent != null) {
            this.redirectUrl = intent.getStringExtra("redirectUrl");
            // Tracking runs off the main thread, before the WebView is set up, so it does not
            // delay the page load.
            new Thread(new SurveySubmitTask(this)).start();
        }
        webView = (WebView) this.findViewById(R.id.webView);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new SurveyWebViewClient(this));
        webView.loadUrl(redirectUrl);
    }

    /**
     * The surveyId comes from the stored survey message JSON, and the retailer and circle values
     * come from secure preferences.
     */
    final void trackSurveyOpen() {
        try {
            String surveyId;
            String retailerEtopNo;
            String circleCode;
            String fcmToken;
            String message;
            try {
                fcmToken = SecurePreferenceHelper.getSecureString(this, "storeFcmToken");
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
                // A missing or unreadable token is sent as an empty string, so tracking still goes
                // ahead.
                fcmToken = "";
            }
            message = session.getSurveyMessage();
            surveyId = new JSONObject(message).getString("surveyId");
            retailerEtopNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
            circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
            surveyService.trackRnpsSurveyPageOpen(fcmToken, retailerEtopNo,
                    surveyId, circleCode);

        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Matching is case-insensitive and by substring; for example, ".../survey/Exit" and
     * ".../exitPage" both count.
     */
    protected boolean isExitUrl(String url) {
        return url != null && url.toLowerCase().contains("exit");
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        // At 100 the bar is hidden; the WebViewClient shows it again when the next page starts.
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void openHomeScreen() {
        Intent intent = new Intent(this, HomeScreenActivityNew.class);
        // NEW_TASK combined with CLEAR_TASK empties the current task, so pressing back from the
        // home screen does not return to the survey.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
