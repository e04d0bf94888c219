/*
 * Keeps one process-wide SecuGen scanner object whose activity, callback and analytics tracker sit
 * in static fields. The first getInstance call runs the constructor, which records the scanner as
 * used and registers a receiver for the USB permission broadcast. Later calls only swap the
 * activity and callback. Failures in getInstance go to the tracker, a file log and the app log,
 * and the method then returns whatever instance exists, which is still null if the first
 * construction threw.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

public class SecuGenScanner {

    /**
     * Assigned only in getInstance, and only after the constructor returns without throwing.
     */
    private static SecuGenScanner instance = null;
    private static Activity activity;
    private static ScannerCallback callback;
    private static AnalyticsTracker logger;

    private final int secuGenVendorId = 4450;
    private int[] permissionHolder;
    private BroadcastReceiverForUsbConnection usbReceiver;
    private IntentFilter usbFilter;
    /**
     * Carries the same action string that usbFilter matches, so a permission result sent through
     * it is delivered to usbReceiver.
     */
    private PendingIntent permissionIntent;

    private SecuGenScanner(Activity activity, ScannerCallback callback) {
        SecuGenScanner.activity = activity;
        SecuGenScanner.callback = callback;
        // The tracker is set before registerUsbReceiver runs, so a failure during registration
        // still finds a tracker in the getInstance catch.
        logger = AnalyticsTracker.getInstance(activity.getApplicationContext());
        logger.trackScannersUsed("SecuGen");
        registerUsbReceiver(activity);
    }

    public static SecuGenScanner getInstance(Activity activity, ScannerCallback callback) {
        try {
            if (instance == null) {
                instance = new SecuGenScanner(activity, callback);
            } else {
                // The existing instance keeps its receiver and tracker from the first activity;
                // only the static activity and callback change.
                updateInstanceFields(activity, callback);
            }
        } catch (Exception ex) {
            logger.logException(ex);
            logger.trackScannerCrash("SecuGen");
            String exceptionCause = ex.getMessage();
            // getMessage can return null, so stats are sent only when there is message text.
            if (exceptionCause !=null) {
				logger.trackScannerStats("SecuGen", exceptionCause);
			}
            FileUtils.logError(activity, ex, "SecuGen- getInstance()");
            AppLogger.errorWithThrowable(ex);
        }
        return instance;
    }

    static void updateInstanceFields(Activity activity, ScannerCallback callback) {
        try {
            SecuGenScanner.activity = activity;
            SecuGenScanner.callback = callback;
        } catch (Exception ex) {
            logger.logException(ex);
            FileUtils.logError(activity, ex, "Secugen-class-updateInstanceFields");
            logger.trackScannerCrash("Secugen");
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats("Secugen", exceptionCause);
			}
            AppLogger.errorWithThrowable(ex);
        }

    }


    /**
     * Registered once, on the application context of the first getInstance call. It listens for the
     * permission action only, not attach or detach.
     */
    private void registerUsbReceiver(Context context) {
        permissionHolder = new int[1];
        permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
        usbFilter = new IntentFilter("com.android.example.USB_PERMISSION");
        usbReceiver = new BroadcastReceiverForUsbConnection();
        context.getApplicationContext().registerReceiver(usbReceiver, usbFilter);
    }
}
