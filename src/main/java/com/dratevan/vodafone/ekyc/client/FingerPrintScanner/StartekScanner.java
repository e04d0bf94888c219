/*
 * Holds one Startek scanner object for the whole process and ties it to USB broadcasts. The first
 * getInstance call runs the constructor, which stores the activity and callback, records the
 * scanner as used, creates an enabled ImageView on the activity and registers usbReceiver. Later
 * calls go through updateInstanceFields instead. Each failure path reports the same way: the
 * exception to the tracker, a crash count, the message as stats when it has text, a file log entry
 * under a label naming the method, and the app log.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.widget.ImageView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

/**
 * Process-wide singleton. Activity, callback and tracker are static and replaced on each
 * getInstance call.
 */
public class StartekScanner {

    private static StartekScanner instance = null;
    private static Activity activity;
    private static ScannerCallback callback;
    private static AnalyticsTracker logger;

    private String tag = StartekScanner.class.getSimpleName();
    private ImageView imageView;

    /**
     * Built during field initialisation, before the constructor body runs, so it exists even if
     * the constructor fails.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiverForUsbConnection();

    /**
     * Catches every exception, so getInstance always gets an instance, even when receiver
     * registration did not happen.
     */
    private StartekScanner(Activity activity, ScannerCallback callback) {
        try {
            StartekScanner.activity = activity;
            StartekScanner.callback = callback;
            // The tracker comes from the application context, and the catch below uses it, so it
            // has to be set before the steps that can throw.
            logger = AnalyticsTracker.getInstance(activity.getApplicationContext());
            logger.trackScannersUsed("Startek");
            imageView = new ImageView(activity);
            imageView.setEnabled(true);

            // Attach and detach actions are added, so usbReceiver also hears plugging and
            // unplugging, unlike the permission-only filter in SecuGenScanner.
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            // Registered once, on the application context, at the first getInstance call. Later
            // activities only replace the static fields.
            activity.getApplicationContext().registerReceiver(usbReceiver, filter);
        } catch (Exception ex) {
            logger.logException(ex);
            logger.trackScannerCrash("Startek");
            String exceptionCause = ex.getMessage();
	        if (exceptionCause !=null) {
				logger.trackScannerStats("Startek", exceptionCause);
			}
            // The label "Startek- constructor()" keeps constructor failures apart from getInstance
            // failures in the file log.
            FileUtils.logError(activity, ex, "Startek- constructor()");
            AppLogger.errorWithThrowable(ex);
        }

    }

    /**
     * Every caller receives the same receiver and ImageView; only the static activity and callback
     * follow the latest caller.
     */
    public static StartekScanner getInstance(Activity activity, ScannerCallback callback) {
        try {
            if (instance == null) {
                instance = new StartekScanner(activity, callback);
            } else {
                updateInstanceFields(activity, callback);
            }
        } catch (Exception ex) {
            logger.logException(ex);
            logger.trackScannerCrash("Startek");
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats("Startek", exceptionCause);
			}
            FileUtils.logError(activity, ex, "Startek- getInstance()");
            AppLogger.errorWithThrowable(ex);
        }
        return instance;
    }

    /**
     * Package-private and static; it makes two plain assignments and leaves the tracker from the
     * first construction in place.
     */
    static void updateInstanceFields(Activity activity, ScannerCallback callback) {
        try {
            StartekScanner.activity = activity;
            StartekScanner.callback = callback;
        } catch (Exception ex) {
            logger.logException(ex);
            FileUtils.logError(activity, ex, "Startek-class-updateInstanceFields");
            logger.trackScannerCrash("Startek");
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats("Startek", exceptionCause);
			}
            AppLogger.errorWithThrowable(ex);
        }
    }
}
