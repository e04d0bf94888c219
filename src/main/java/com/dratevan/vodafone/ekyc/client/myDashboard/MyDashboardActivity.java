/*
 * Shows a retailer report inside a WebView. onCreate inflates the layout into the base container
 * and starts Crashlytics. loadDashboard then reads the stored circle code, retailer number,
 * session token and entity name from secure preferences and runs each through ValueDecoder. It
 * appends them as query parameters to a fixed report URL, which loads only when a network is
 * available; otherwise an alert opens whose proceed action finishes the activity.
 * MyDashboardWebChromeClient shows load progress, and MyDashboardWebViewClient keeps followed
 * links in the same WebView.
 */
package com.dratevan.vodafone.ekyc.client.myDashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.vodafone.pos.security.codec.ValueDecoder;

import io.fabric.sdk.android.Fabric;

public class MyDashboardActivity extends ActivityBase {

    /**
     * Set by readStoredDetails. If it throws, any field not yet assigned stays null, and string
     * concatenation then writes the text "null" into the URL.
     */
    private String circleCode;
    private String sessionId;
    private String retailerName;
    private String retailerNumber;
    String dashboardUrl;

    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes Crashlytics through Fabric with this activity as context, before the layout
        // is inflated.
        Fabric.with(this, new Crashlytics());
        // containerLayout comes from ActivityBase. inflate with a non-null root attaches the
        // layout to it and returns that root, so the later findViewById searches the attached
        // content.
        View view = getLayoutInflater().inflate(R.layout.activity_my_dashboard, containerLayout);
        // loadDashboard calls readStoredDetails itself, so the stored values are read before the URL is
        // built.
        loadDashboard(view);
        initTitle();
    }

    // Sets the screen title.
    private void initTitle() {
        setTitle(getResources().getString(R.string.my_dashboard));
    }

    /**
     * Attaches the WebView clients, fills the fields, builds the URL, and then either loads it or
     * shows the no-connectivity dialog.
     */
    private void loadDashboard(View view) {
        webView = (WebView) view.findViewById(R.id.webView);


        // The clients are set before loadUrl. If they were set afterwards, the first progress
        // events and redirects would reach the default handlers.
        webView.setWebChromeClient(new MyDashboardWebChromeClient(this));
        webView.setWebViewClient(new MyDashboardWebViewClient(this));
        readStoredDetails();

        // The retailer name goes last and carries the greeting prefix added in readStoredDetails.
        dashboardUrl = "https://retail-reports.example/RetailAppWeb/RetailerServlet?REPORTS_NAME=1crujWbENhxwSsiWCVTI_s7QKl9tAWJ99JdNff4LcLw" + "&CIRCLE_ID=" + circleCode + "&RETAILER_NUMBER=" + retailerNumber+"&SESSION_ID="+sessionId+"&RETAILER_NAME="+retailerName;
        // The session id is left out of the log.
        AppLogger.debug("URL :"+dashboardUrl.split("&SESSION_ID=")[0]);

        // With no network, the WebView stays empty and the dialog's proceed callback finishes the
        // activity.
        if (AadhaarValidator.isNetworkAvailable(this)) {
            // JavaScript is enabled only on this path, just before the report is requested.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(dashboardUrl);
            // Clears the WebView background so the layout behind it shows through.
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            showErrorDialog(getResources().getString(R.string.no_internet_connectivity));
        }
    }

    /**
     * Reads four values by key and decodes each in turn. Any exception stops the sequence and is
     * logged and swallowed, so fields not yet reached keep their earlier values.
     */
    private void readStoredDetails() {
        try {

            String encCircleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
            String encRetailerEtopNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
            String encToken = SecurePreferenceHelper.getSecureString(this, "token");

            circleCode = ValueDecoder.decode(encCircleCode);
            retailerNumber = ValueDecoder.decode(encRetailerEtopNo);
            sessionId = ValueDecoder.decode(encToken);

            // The entity name is fetched twice, once for the null test and once for use. With a
            // name, retailerName is the result of decoding the literal "Hello" followed directly
            // by the decoded name, with no separator. Without a name, it is that decoded literal
            // alone.
            if(SecurePreferenceHelper.getSecureString(this, "entityName")!=null) {
                String encName = SecurePreferenceHelper.getSecureString(this,"entityName");
                String retailerNameDec = ValueDecoder.decode(encName);
                String hello = ValueDecoder.decode("Hello");
                retailerName = hello+retailerNameDec;

            }else {
                String hello = ValueDecoder.decode("Hello");
                retailerName = hello;
            }

            AppLogger.debug("sssssssss  : "+circleCode);
        } catch (Exception ex) {
            AppLogger.debug("Error :"+ex);
            AppLogger.errorWithThrowable(ex);
        }

    }

    /**
     * Only slot 0 of the two-slot button array is filled. The message is compared, ignoring case,
     * with the no-connectivity string: a match gets OK, and any other text gets BOTH. Exceptions
     * while building or showing the dialog are logged, not thrown.
     */
    private void showErrorDialog(String errorMessage) {
        try {
            DialogButton[] mButtons = new DialogButton[2];
            if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.no_internet_connectivity))) {
                mButtons[0] = DialogButton.OK;
            } else {
                mButtons[0] = DialogButton.BOTH;
            }
            // The callback finishes this activity on proceed and does nothing on cancel.
            SyncCallback callback = new MyDashboardDialogCallback(this);
            CustomAlertDialog dialogbox = new CustomAlertDialog(this, "", errorMessage, callback, mButtons);
            dialogbox.show();
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }

    }
}
