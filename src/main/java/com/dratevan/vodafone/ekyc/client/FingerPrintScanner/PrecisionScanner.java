/*
 * Singleton for the Digital Persona (Precision) scanner, used to find a supported device on USB
 * and obtain permission for it. Activity, callback and tracker are static and set only when the
 * singleton is first created. isDeviceConnected scans the attached USB devices for three fixed
 * vendor/product pairs. It asks the user for permission when needed and reports the device
 * connected only when permission is already granted.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.HashMap;
import java.util.Iterator;

public class PrecisionScanner {

	private static PrecisionScanner instance = null;
	/**
	 * The permission result is broadcast with this action once the user answers the USB permission
	 * prompt.
	 */
	private String usbPermissionAction = "com.Precision.Component.FP.BiomSDK.USB_PERMISSION";
	private int selectedDevice = -1;
	private static Activity activity;
	private static ScannerCallback callback;
	private static String tag = PrecisionScanner.class.getSimpleName();
	private static AnalyticsTracker logger;

	/**
	 * Although public, it writes the shared static activity and callback, so calling it directly
	 * rebinds every user of the class.
	 */
	public PrecisionScanner(Activity activity, ScannerCallback callback) {
		this.activity = activity;
		this.callback = callback;
		logger = AnalyticsTracker.getInstance(this.activity.getApplicationContext());
		logger.trackScannersUsed("PrecisionBiometric");
	}

	/**
	 * Constructs Precision Object
	 * 
	 * @param act
	 *            The activity using precision scanner
	 * @param scannerCallback
	 *            The callback of the class using the library
	 * @return Singleton instance of the object
	 */

	public static PrecisionScanner getInstance(Activity act, ScannerCallback scannerCallback) {
		// Unlike the Mantra and Morpho singletons, later calls do not update anything: they return
		// the existing instance still bound to the first activity and callback.
		try {
			if (null == instance) {
				activity = act;
				instance = new PrecisionScanner(act, scannerCallback);
				callback = scannerCallback;
			}
		} catch (Exception e) {
			logger.logException(e);
			logger.trackScannerCrash("PrecisionBiometric");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("PrecisionBiometric", errorMessage);
			}
			FileUtils.logError(activity, e, "Precision- getInstance()");
			AppLogger.errorWithThrowable(e);
		}
		return instance;
	}

	/**
	 * Checks if the Usb device is connected or not
	 * 
	 * @return Gives true if the device is connected else false
	 */

	public boolean isDeviceConnected() {
		// Each matching device overwrites the result, so the last match found decides it.
		// Requesting permission is asynchronous: the first call for a new device returns false,
		// and a later call after the user grants access returns true. No match, or an exception,
		// gives false.
		boolean isconnected = false;
		try {
			UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
			PendingIntent permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent(usbPermissionAction), 0);
			HashMap<String, UsbDevice> deviceList = manager.getDeviceList();

			Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

			while (deviceIterator.hasNext()) {

				UsbDevice device = deviceIterator.next();

				if ((0x2D48 == device.getVendorId() && 0x07da == device.getProductId())
						|| (0x2109 == device.getVendorId() && 0x7638 == device.getProductId())
						|| (0x2D48 == device.getVendorId() && 0x07d0 == device.getProductId())) {
					if (!manager.hasPermission(device))
					{
						manager.requestPermission(device, permissionIntent);
						isconnected = false;
					} else {
						isconnected = true;
					}
				}
			}
		} catch (Exception e) {
			logger.logException(e);
			logger.trackScannerCrash("PrecisionBiometric");
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				logger.trackScannerStats("PrecisionBiometric", errorMessage);
			}
			FileUtils.logError(activity, e, "Precision- isDeviceConnected()");
			AppLogger.errorWithThrowable(e);
		}
		return isconnected;
	}

}
