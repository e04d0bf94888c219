/*
 * Process-wide Morpho scanner singleton whose activity, callback, tracker and live-acquisition
 * flag are all static. getInstance creates it once, and each later call rebinds it to the caller's
 * activity and callback. The USB receiver and the manager turn live acquisition off through
 * setLiveAcquisition or cancelLiveAcquisition. releaseSensor drops the instance so the next
 * getInstance builds a new one. Every method logs failures and swallows them.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.app.Activity;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

@SuppressWarnings("unused")
public class MorphoScanner {

	private static MorphoScanner instance = null;
	private String statusText = "";
	private static boolean liveAcquisitionActive;
	/**
	 * Created when the class loads, so it is bound to the Looper of the thread that first touches
	 * MorphoScanner.
	 */
	private static Handler handler = new Handler();
	private static Activity activity;
	private static ScannerCallback callback;
	private static AnalyticsTracker logger;

	/**
	 * These assignments go through this to static fields, so they affect every user of the class,
	 * not just this object.
	 */
	private MorphoScanner(Activity activity, ScannerCallback callbackTemplate){
		
		try{
			this.activity = activity;
			this.logger = AnalyticsTracker.getInstance(this.activity);
			this.callback = callbackTemplate;
			logger.trackScannersUsed("Morpho");
			IntentFilter filter = new IntentFilter();
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			
		}catch (Exception e) {
			logger.logException(e);
			FileUtils.logError(this.activity,e,"Morpho-class-init");
			logger.trackScannerCrash("Morpho");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("Morpho", errorMessage);
			}
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Points the shared state at the newest activity and callback, so events go to the screen that
	 * called getInstance most recently.
	 */
	static void updateInterface(Activity newActivity, ScannerCallback newCallback) {

		try{
			activity = newActivity;
			logger = AnalyticsTracker.getInstance(activity);
			callback = newCallback;
		}catch (Exception e) {
			logger.logException(e);
			FileUtils.logError(activity,e,"Morpho-class-updateInterface");
			logger.trackScannerCrash("Morpho");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("Morpho", errorMessage);
			}
			AppLogger.errorWithThrowable(e);
		}
	}

	public static MorphoScanner getInstance(Activity act, ScannerCallback scannerCallback) {
		try{
			if (null == instance) {
				Log.d("morpho", "new Instance Shared");
				instance = new MorphoScanner(act, scannerCallback);
			} else {
				updateInterface(act, scannerCallback);
				Log.d("morpho", "Old Instance Shared");
			}
		}catch (Exception e) {
			logger.logException(e);
			FileUtils.logError(activity,e,"Morpho-class-getInstance");
			logger.trackScannerCrash("Morpho");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("Morpho", errorMessage);
			}
			AppLogger.errorWithThrowable(e);
		}
		return instance;
	}

	/**
	 * Clears the shared flag; setting it to false when it is already false would give the same
	 * result.
	 */
	public void cancelLiveAcquisition() {
		try{
			if (MorphoScanner.liveAcquisitionActive == true) {
				MorphoScanner.liveAcquisitionActive = false;
			}
		}catch (Exception e) {
			logger.logException(e);
			FileUtils.logError(activity,e,"Morpho-class-cancelLiveAcquisition");
			logger.trackScannerCrash("Morpho");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("Morpho", errorMessage);
			}
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Only the singleton reference is dropped; the static activity, callback and flag keep their
	 * values for the next instance.
	 */
	public void releaseSensor() {
		try{
			if (instance != null) {
				instance = null;
			}
		}catch (Exception e) {
			logger.logException(e);
			FileUtils.logError(activity,e,"Morpho-class-releaseSensor");
			logger.trackScannerCrash("Morpho");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("Morpho", errorMessage);
			}
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Static so the USB detach receiver can stop acquisition without holding an instance.
	 */
	public static void setLiveAcquisition(boolean active) {
		MorphoScanner.liveAcquisitionActive = active;
	}
}
