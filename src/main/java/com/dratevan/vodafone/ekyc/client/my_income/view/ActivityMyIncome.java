/*
 * Shows the retailer's income report in a WebView. onCreate inflates the layout into the base
 * container, sets the title and builds a URL from the circle code, retailer number and session
 * token, each read from secure preferences and passed through ValueDecoder.decode. The page loads
 * only when the network check passes; otherwise a dialog with a single OK button appears. Back
 * presses and the offline case both go through showErrorDialog. Its proceed action,
 * MyIncomeCallback, finishes the activity. MyIncomeChromeClient shows load progress and
 * MyIncomeWebViewClient handles link clicks.
 */
package com.dratevan.vodafone.ekyc.client.my_income.view;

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
 * Shows the income report of the presently logged in retailer in a web view, with a network check and JavaScript support.
 */
public class ActivityMyIncome extends ActivityBase {

	WebView webView;
	String url;
	/**
	 * Set by readStoredDetails. If reading or decoding throws, fields not yet assigned stay null,
	 * and string concatenation then puts the text "null" into the URL.
	 */
	private String sessionId;
	private String circleCode;
	private String retailerNo;
	private String reportName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = getLayoutInflater();
		// The view is inflated into containerLayout from ActivityBase, so the report sits inside
		// the base screen's frame.
		View view = layoutInflater.inflate(R.layout.activity_my_transactions_details, containerLayout);

		initTitle();
		initWebView(view);

	}

	private void initTitle() {
		setTitle(getResources().getString(R.string.my_income));
	}

	/**
	 * init Web view.
	 */
	private void initWebView(View view) {
		
		this.webView = (WebView) view.findViewById(R.id.webView);

		this.webView.setWebViewClient(new MyIncomeWebViewClient(this));

		this.webView.setWebChromeClient(new MyIncomeChromeClient(this));

		// This must run before the URL is built, because the URL reads circleCode, retailerNo and
		// sessionId.
		readStoredDetails();

		  url="https://reports.example/RetailAppWeb/RetailerServlet?"+"REPORTS_NAME=L3Haj102jf1hy4idIXXd5M7QKl9tAWJ99JdNff4LcLw"+"&CIRCLE_ID="
		  +circleCode+"&RETAILER_NUMBER="+retailerNo+"&SESSION_ID="+sessionId;
		 
		// the session id is kept out of the log
		AppLogger.debug("url ::" + url.substring(0, url.indexOf("&SESSION_ID=")));

		// JavaScript is enabled, and the page requested, only when a network is available.
		// Offline, the WebView stays empty behind the dialog.
		if (AadhaarValidator.isNetworkAvailable(this)) {
			this.webView.getSettings().setJavaScriptEnabled(true); // enable
																	// javascript

			this.webView.loadUrl(url);
			this.webView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			showErrorDialog(getResources().getString(R.string.no_internet_connectivity));
		}
	}

	/**
	 * Reads three encoded values from secure preferences and decodes each in turn. Any exception
	 * is logged and swallowed, so the screen still opens with whatever values were set before the
	 * failure.
	 */
	private void readStoredDetails() {

		try {
			String encodecircleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
			String encodeRetailerCode = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
			String encodeSessionId=SecurePreferenceHelper.getSecureString(this, "token");

			 circleCode=com.vodafone.pos.security.codec.ValueDecoder.decode(encodecircleCode);
			 retailerNo=com.vodafone.pos.security.codec.ValueDecoder.decode(encodeRetailerCode);
			 sessionId=com.vodafone.pos.security.codec.ValueDecoder.decode(encodeSessionId);

			 reportName=com.vodafone.pos.security.codec.ValueDecoder.decode("MY_INCOME_REPORT");

			 
			 String encryptCirlceCode=com.vodafone.pos.security.codec.ValueDecoder.encode(circleCode);
			 String encryptRetailerNo=com.vodafone.pos.security.codec.ValueDecoder.encode(retailerNo);
			 
			 AppLogger.debug("encryptCirlceCode :"+encryptCirlceCode);
			 AppLogger.debug("encryptRetailerNo :"+encryptRetailerNo);
			  
			 
		} catch (Exception e) {
			AppLogger.debug("Error :"+e);
			AppLogger.errorWithThrowable(e);
		}
		
	}

	@Override
	public void onBackPressed() {
		// A back press never closes the screen directly. It shows a two-button prompt, and only
		// its proceed action finishes the activity.
		showErrorDialog(getResources().getString(R.string.my_income_back_handling));
	}

	/**
	 * Shows an alert dialog with the given message; closing the screen on proceed.
	 * 
	 * @param msg message to show
	 */
	private void showErrorDialog(String msg) {
		try {

			DialogButton dialogButton[] = new DialogButton[2];
			// The buttons are chosen by comparing the message text. The offline message gets OK
			// only, and any other message gets BOTH. Only index 0 of the array is filled.
			if (msg.equalsIgnoreCase(getResources().getString(R.string.no_internet_connectivity))) {
				dialogButton[0] = DialogButton.OK;
			} else {
				dialogButton[0] = DialogButton.BOTH;
			}

			SyncCallback callback = new MyIncomeCallback(this);

			CustomAlertDialog dialog = new CustomAlertDialog(this, "", msg, callback, dialogButton);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

}
