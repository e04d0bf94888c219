/*
 * Loads the transaction report for the stored retailer in a WebView. The URL carries the decoded
 * circle code, retailer number and session token, and the page is requested only when a network is
 * present. Offline, and on back press, it shows a dialog through showErrorDialog;
 * MyTransactionsDetailsCallback finishes the activity on proceed. Progress display and link clicks
 * are handled by the two client classes. MyTransactions opens this screen directly or names it as
 * the target of TokenFetchTask.
 */
package com.dratevan.vodafone.ekyc.client.my_transactions.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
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

/**
 * Shows the transaction report of the presently logged in retailer in a web
 * view, with a network check and JavaScript support.
 */
public class MyTransactionsDetails extends ActivityBase {

	WebView webView;
	String url;
	private String sessionId;
	private String circleCode;
	/**
	 * Like sessionId and circleCode, this stays null if readStoredDetails fails before assigning
	 * it. The URL then contains the text "null" in its place.
	 */
	private String retailerNo;

	private String reportName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = getLayoutInflater();
		// The layout is inflated into containerLayout from ActivityBase rather than set as the
		// whole content view.
		View view = layoutInflater.inflate(
				R.layout.activity_my_transactions_details, containerLayout);

		initTitle();
		initWebView(view);

	}

	private void initTitle() {
		setTitle(getResources()
				.getString(R.string.my_transactions_details));
	}

	/**
	 * init Web view.
	 */
	private void initWebView(View view) {

		this.webView = (WebView) view.findViewById(R.id.webView);

		this.webView
				.setWebViewClient(new MyTransactionsDetailsWebViewClient(this));

		this.webView
				.setWebChromeClient(new MyTransactionsDetailsChromeClient(this));

		// Must come before the URL is built, because the concatenation below reads the three
		// decoded fields.
		readStoredDetails();

		url = "https://reports.example/RetailAppWeb/RetailerServlet?"
				+ "REPORTS_NAME=u-0Kzj7k8j8SY1Ust-3uW4wSl-YQu1NK7FtZSsnJxro" + "&CIRCLE_ID=" + circleCode
				+ "&RETAILER_NUMBER=" + retailerNo + "&SESSION_ID="
				+ sessionId;

		// the session id is kept out of the log
		AppLogger.debug("URL :" + url.substring(0, url.indexOf("&SESSION_ID=")));

		// When offline, JavaScript stays off and no page is requested; only the OK dialog appears.
		if (AadhaarValidator.isNetworkAvailable(this)) {
			this.webView.getSettings().setJavaScriptEnabled(true);

			this.webView.loadUrl(url);
			this.webView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			showErrorDialog(getResources().getString(
					R.string.no_internet_connectivity));
		}
	}

	/**
	 * Each secure preference value is decoded in turn. Any exception is logged and swallowed, so
	 * the screen opens with whatever fields were set before the failure.
	 */
	private void readStoredDetails() {

		try {
			String encodecircleCode = SecurePreferenceHelper.getSecureString(
					this, "circleCode");
			String encodeRetailerCode = SecurePreferenceHelper
					.getSecureString(this, "retailerEtopNo");
			String encodeSessionId = SecurePreferenceHelper.getSecureString(
					this, "token");

			 circleCode=com.vodafone.pos.security.codec.ValueDecoder.decode(encodecircleCode);
			 retailerNo=com.vodafone.pos.security.codec.ValueDecoder.decode(encodeRetailerCode);
			 sessionId=com.vodafone.pos.security.codec.ValueDecoder.decode(encodeSessionId);

			reportName=com.vodafone.pos.security.codec.ValueDecoder.decode("TRANS_PURCHASE_REPORT");

		} catch (Exception e) {
			AppLogger.debug("Error :" + e);
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void onBackPressed() {
		// Back press asks for confirmation instead of closing, and the screen finishes only on
		// proceed.
		showErrorDialog(getResources().getString(
				R.string.my_transactions_back_handling));
	}

	/**
	 * Shows an alert dialog with the given message; closing the screen on
	 * proceed.
	 * 
	 * @param msg message to show
	 */
	private void showErrorDialog(String msg) {
		try {

			DialogButton dialogButton[] = new DialogButton[2];
			// The message text decides the buttons: the no-connectivity message gets OK alone,
			// anything else gets BOTH. Slot 1 of the array is never set.
			if (msg.equalsIgnoreCase(getResources().getString(
					R.string.no_internet_connectivity))) {
				dialogButton[0] = DialogButton.OK;
			} else {
				dialogButton[0] = DialogButton.BOTH;
			}

			SyncCallback callback = new MyTransactionsDetailsCallback(this);

			CustomAlertDialog dialog = new CustomAlertDialog(this, "", msg,
					callback, dialogButton);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

}
