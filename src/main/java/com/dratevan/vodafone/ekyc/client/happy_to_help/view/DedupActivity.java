/*
 * Shows a dedup report page in a WebView. onCreate sets the title, and initWebView attaches the
 * clients, decodes the circle, retailer number and session token from secure preferences and
 * builds the report URL from them. The page loads only when a network is available; otherwise an
 * error dialog appears. The back key also opens a dialog instead of leaving directly.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.vodafone.pos.security.codec.ValueDecoder;

public class DedupActivity extends ActivityBase {

	WebView		webView;
	private String	reportName;
	private String	circleCode;
	private String	retailerNumber;
	private String	sessionId;
	String			reportUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = getLayoutInflater().inflate(R.layout.activity_my_transactions_details, containerLayout);

		setScreenTitle();
		initWebView(mainView);

	}

	private void setScreenTitle() {

		setTitle(getResources().getString(R.string.dedup));

	}

	private void initWebView(View mainView) {

		webView = (WebView) mainView.findViewById(R.id.webView);
		webView.setWebViewClient(new DedupWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));

		// Must run before the URL is built, because it fills circleCode, retailerNumber and
		// sessionId.
		loadReportParams();

		reportUrl = "https://reports.example/RetailAppWeb/RetailerServlet?REPORTS_NAME=e-sAmPV7EOvbEtCjNmnyOA&CIRCLE_ID=" + circleCode + "&RETAILER_NUMBER=" + retailerNumber + "&SESSION_ID=" + sessionId;
		// the session id is left out of the log
		AppLogger.debug("url ::" + reportUrl.substring(0, reportUrl.indexOf("&SESSION_ID=")));

		if (AadhaarValidator.isNetworkAvailable(this)) {
			// JavaScript is turned on only on this path, before the page is requested.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(reportUrl);
			webView.setBackgroundColor(Color.TRANSPARENT);

		} else {
			showErrorDialog(getResources().getString(R.string.no_internet_connectivity));
		}
	}

	private void loadReportParams() {

		// A failure at any step is only logged. Values not yet decoded stay null and are joined
		// into the URL as the text "null".
		try {

			String encCircle = SecurePreferenceHelper.getSecureString(this, "circleCode");
			String encEtopuser = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
			String encSession = SecurePreferenceHelper.getSecureString(this, "token");

			circleCode = ValueDecoder.decode(encCircle);
			retailerNumber = ValueDecoder.decode(encEtopuser);
			sessionId = ValueDecoder.decode(encSession);
			reportName = ValueDecoder.decode("DE_DUPE_REPORT");

		} catch (Exception e) {
			AppLogger.debug("Error :" + e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so pressing back never closes the screen by itself; the dialog and
		// its callback decide what happens next.
		showErrorDialog(getResources().getString(R.string.my_dedup));
	}

	private void showErrorDialog(String message) {
		try {
			// Only the first slot is filled: a single OK button for the no-internet text and the
			// BOTH choice for any other message.
			DialogButton[] buttons = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(R.string.no_internet_connectivity))) {
				buttons[0] = DialogButton.OK;
			} else {
				buttons[0] = DialogButton.BOTH;
			}

			// The callback receives this activity, and the same callback serves both kinds of
			// message.
			FinishActivityCallback finish = new FinishActivityCallback(this);

			CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, "", message, finish, buttons);
			customAlertDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

}
