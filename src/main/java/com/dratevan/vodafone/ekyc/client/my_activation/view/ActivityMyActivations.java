/*
 * Shows the retailer's activations report in a WebView, built the same way as the dashboard
 * screen. The stored circle code, retailer number and session token are read from secure
 * preferences, decoded with ValueDecoder, and appended to a fixed report URL. That URL loads only
 * when a network is available. Back presses do not leave directly: they open a confirmation dialog
 * whose proceed action finishes the activity through ActivationsDialogCallback, which also backs
 * the no-connectivity dialog.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.vodafone.pos.security.codec.ValueDecoder;

public class ActivityMyActivations extends ActivityBase {

    private String circleCode;
    private String sessionId;
    private String retailerNumber;
    private String reportName;
    String reportUrl;

    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a WebView with the id webView, which loadReport looks up.
        View view = getLayoutInflater().inflate(R.layout.activity_my_transactions_details, containerLayout);
        initTitle();
        loadReport(view);
    }

    // Sets the screen title.
    private void initTitle() {
        setTitle(getResources().getString(R.string.my_activations));


    }

    /**
     * The clients are attached before readStoredDetails and loadUrl, so progress and link handling
     * are in place for the first request. Unlike the dashboard URL, no retailer name is appended.
     */
    private void loadReport(View view) {
        webView = (WebView) view.findViewById(R.id.webView);


        webView.setWebChromeClient(new MyActivationsWebChromeClient(this));
        webView.setWebViewClient(new MyActivationsWebViewClient(this));
        readStoredDetails();
        reportUrl = "https://retail-reports.example/RetailAppWeb/RetailerServlet?REPORTS_NAME=Au6SYCtoNe_QATyd1LrlN_NhmF_o7SGcFRWMeyaX5nI" + "&CIRCLE_ID=" + circleCode + "&RETAILER_NUMBER=" + retailerNumber+"&SESSION_ID="+sessionId;
        // The session id is left out of the log.
        AppLogger.debug("URL :"+reportUrl.split("&SESSION_ID=")[0]);

        if (AadhaarValidator.isNetworkAvailable(this)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(reportUrl);
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            showErrorDialog(getResources().getString(R.string.no_internet_connectivity));
        }
    }

    /**
     * Reads the circle code, retailer number and token by key and decodes each. An exception stops
     * the sequence and is logged, so fields not yet reached stay null and appear as "null" in the
     * URL.
     */
    private void readStoredDetails() {
        try {

            String encCircleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
            String encRetailerEtopNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
            String encToken = SecurePreferenceHelper.getSecureString(this, "token");

            circleCode = ValueDecoder.decode(encCircleCode);
            retailerNumber = ValueDecoder.decode(encRetailerEtopNo);
            sessionId = ValueDecoder.decode(encToken);
            reportName = ValueDecoder.decode("ACTIVATION_REPORT");
            AppLogger.debug("sssssssss  : "+circleCode);
        } catch (Exception ex) {
            AppLogger.debug("Error :"+ex);
            AppLogger.errorWithThrowable(ex);
        }

    }

    /**
     * Back press opens a confirmation dialog instead of leaving. Its message differs from the
     * no-connectivity text, so showErrorDialog offers BOTH buttons, and only proceed finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        showErrorDialog(getResources().getString(R.string.my_activations_back_handling));

    }


    /**
     * Only slot 0 of the button array is set. The no-connectivity message, compared with the
     * resource string ignoring case, gets OK alone; any other message gets BOTH.
     */
    private void showErrorDialog(String errorMessage) {
        try {
            DialogButton[] mButtons = new DialogButton[2];
            if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.no_internet_connectivity))) {
                mButtons[0] = DialogButton.OK;
            } else {
                mButtons[0] = DialogButton.BOTH;
            }
            SyncCallback callback = new ActivationsDialogCallback(this);
            CustomAlertDialog dialogbox = new CustomAlertDialog(this, "", errorMessage, callback, mButtons);
            dialogbox.show();
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }

    }
}
