/*
 * Shows a progress dialog whose body is a transparent WebView displaying a local HTML asset chosen
 * by flags. show() checks the flags in a fixed order: CIF loading, syncing, a third loading flag,
 * location loading, and otherwise a default loader page. cifLoading and locationLoading are
 * static, so every ProcessingDialog shares them. The location flag clears itself after one use,
 * while cifLoading stays set until setCifLoading(false).
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.graphics.Color;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.webkit.WebView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class ProcessingDialog extends ProgressDialog {
	private Context context;
	private boolean syncing = false;
	/**
	 * Static, so one instance's setCifLoading(true) makes every later show() of any instance pick
	 * the CIF page until the flag is set to false.
	 */
	private static boolean cifLoading = false;
	private boolean mpesaLoading = false;
	private static boolean locationLoading = false;
	/**
	 * Static and assigned only by the one-argument constructor, so it holds the tracker from the
	 * most recent such construction.
	 */
	private static AnalyticsTracker errorReporter;

	public ProcessingDialog(Context context, int theme) {
		super(context, theme);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.context = context;
	}

	public ProcessingDialog(Context context) {
		this(context, 0);
		this.context = context;
		errorReporter = AnalyticsTracker.getInstance(context);
	}

	public void setSyncing(boolean isSyncing) {
		syncing = isSyncing;
	}

	public void setCifLoading(boolean isCifLoading) {
		cifLoading = isCifLoading;
	}

	@Override
	public void show() {
		try {
			super.show();
			// Content is set after super.show(), so each show replaces the layout and reloads the
			// page.
			setContentView(R.layout.lay_custom_processing_dialog);
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			WebView webView = (WebView) findViewById(R.id.webview);

			if (cifLoading) {
				webView.loadUrl("file:///android_asset/CIF.html");
			} else if (syncing) {
				webView.loadUrl("file:///android_asset/sync.html");
			} else if(mpesaLoading){
				webView.loadUrl("file:///android_asset/mpesa.html");
			}else if(locationLoading){
				webView.loadUrl("file:///android_asset/location.html");
				// Cleared after use, so only this show displays the location page.
				locationLoading = false;
			}
			else {
				webView.loadUrl("file:///android_asset/LodingIcon.html");
			}
			webView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
		}
	}
}
