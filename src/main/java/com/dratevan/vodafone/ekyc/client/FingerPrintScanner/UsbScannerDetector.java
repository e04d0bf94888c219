/*
 * Tells whether a fingerprint scanner of a given make is plugged in by walking UsbManager's
 * current device list and comparing vendor ids, and for some makes product ids too. Each check
 * gets the UsbManager through the static activity that the constructor stores, so a detector has
 * to be constructed before any check runs. The Startek, Morpho and Precision checks also ask the
 * system for USB permission on a matching device, through a PendingIntent carrying the permission
 * action that the scanner classes' receivers listen for. Each check catches its own exceptions,
 * reports them to the tracker, a file log and the app log, and returns false or the result reached
 * so far.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.ImageView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.HashMap;
import java.util.Iterator;

/**
 *
 * It is a helper class which uses the UsbManager API to detect if a specific USB device( in this case - a biometric scanner ) is connected to 
 * the Android device
 *
 */
public class UsbScannerDetector {

    private UsbManager usbManager;

    private String tag = StartekScanner.class.getSimpleName();

    /**
     * The Mantra, Startek, Morpho, Tatvik and Gemalto loops set this to each device they inspect.
     * After a check it holds the matching device, or the last device seen when none matched, and
     * it stays null when the list was empty.
     */
    private UsbDevice lastDevice;
    private String scannerName;
    private PendingIntent permissionIntent;
    /**
     * Set only by the Startek check on a match, and not cleared by later checks that find nothing.
     */
    private UsbDevice matchedDevice;

    /**
     * Static, so constructing a new detector changes the activity used by every existing detector.
     */
    private static Activity activity;
    private static AnalyticsTracker logger;
    private ImageView imageView;
    
    /**
     * Shared by the Mantra and Startek checks. Each check clears it first, so with no devices
     * attached their loops never run and they return false.
     */
    private boolean deviceFound;
    private final int secuGenVendorId = 4450;

    /**
     * Failures are reported under the scanner name followed by "- constructor()", so each make's
     * file log entries stay separate.
     */
    public UsbScannerDetector(Activity activity, String scannerName) {
        try {
            UsbScannerDetector.activity = activity;
            this.scannerName = scannerName;
            logger = AnalyticsTracker.getInstance(activity.getApplicationContext());
            logger.trackScannersUsed(scannerName);
            imageView = new ImageView(activity);
            imageView.setEnabled(true);
        } catch (Exception ex) {
            logger.logException(ex);
            String fromMethod = this.scannerName + "- " + "constructor()";
            logger.trackScannerCrash(this.scannerName);
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats(scannerName, exceptionCause);
			}
            FileUtils.logError(activity, ex, fromMethod);
            AppLogger.errorWithThrowable(ex);
        }

    }    

    // identify Mantra USB device
    public boolean isMantraDeviceAttached() {
        deviceFound = false;

        try {
            usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            UsbDevice device = null;
            // getDeviceList gives the devices attached when it is called, keyed by device name; an
            // empty map skips the loop.
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            while (deviceIterator.hasNext()) {

                device = deviceIterator.next();

                int pid = device.getProductId();
                int vid = device.getVendorId();
                lastDevice = device;
                // Either id on its own is enough. Product 1204 with any vendor matches, and so
                // does vendor 11279 with any product; for example vendor 11279 with product 5
                // gives true.
                if (pid == 1204 || vid == 11279) {
                    deviceFound = true;
                    break;
                } else {
                    // Because a match breaks out of the loop, the value after the loop is true
                    // only if the loop ended on a match.
                    deviceFound = false;
                }

            }

        } catch (Exception ex) {
            logger.logException(ex);
            AppLogger.errorWithThrowable(ex);
            AppLogger.errorWithThrowable(ex);
            logger.trackScannerCrash("Mantra");
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats("Mantra", exceptionCause);
			}
            FileUtils.logError(activity, ex, "Mantra-Dev-attached-event");

        }
        return deviceFound;
    }

    // identify SecuGen Usb device
    public boolean isSecuGenDeviceConnected() {

        try {

            usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            while (deviceIterator.hasNext()) {

                UsbDevice device = deviceIterator.next();
                int vid = device.getVendorId();
                // Only the vendor id is compared, and no permission is requested. This check reads
                // neither deviceFound nor lastDevice, and its catch returns false.
                if (this.secuGenVendorId == vid) {
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            logger.trackScannerCrash("SecuGen");
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats("SecuGen", exceptionCause);
			}
            FileUtils.logError(activity, ex, "SecuGen- isDeviceConnected()");
            AppLogger.errorWithThrowable(ex);
            return false;
        }

    }

    // identify Startek Usb Device
    public boolean isStartekDeviceConnected() {
        deviceFound = false;
        try {
            usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            UsbDevice device = null;
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            while (deviceIterator.hasNext()) {

                device = deviceIterator.next();

                int pid = device.getProductId();
                int vid = device.getVendorId();
                lastDevice = device;
                // Both ids must fit: vendor 3018 with product 33317 or 33312. Vendor 3018 with
                // product 33312 matches, but vendor 3018 with product 1 does not.
                if ((pid == 33317 || pid == 33312) && vid == 3018) {
                    this.matchedDevice = device;
                    // The permission answer comes back later as a broadcast, so true here means
                    // the scanner is attached, not that access has been granted.
                    usbManager.requestPermission(matchedDevice, permissionIntent);
                    deviceFound = true;
                    break;
                } else {
                    deviceFound = false;
                }

            }

        } catch (Exception ex) {
            logger.logException(ex);
            logger.trackScannerCrash("Startek");
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats("Startek", exceptionCause);
			}
            FileUtils.logError(activity, ex, "Startek- isDeviceConnected()");
            AppLogger.errorWithThrowable(ex);
        }
        return deviceFound;
    }

    // identify Morpho USB device
    public boolean isMorphoDeviceConnected() {
        // A local flag, so this check leaves the shared deviceFound field unchanged.
        boolean foundDevice = false;

        try {

            usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            UsbDevice usbDevice = null;

            while (deviceIterator.hasNext()) {

                usbDevice = deviceIterator.next();
                int vid = usbDevice.getVendorId();
                lastDevice = usbDevice;

                // The vendor id alone decides: 8797 or 1947 with any product id matches.
                if (vid == 8797 || vid == 1947) {
                    usbManager.requestPermission(lastDevice, permissionIntent);
                    foundDevice = true;
                    break;
                } else {
                    foundDevice = false;
                }

            }

        } catch (Exception ex) {
            logger.trackScannerCrash("Morpho");
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats("Morpho", exceptionCause);
			}
            FileUtils.logError(activity, ex, "Morpho- isDeviceConnected()");
            AppLogger.errorWithThrowable(ex);
        }

        return foundDevice;
    }

    // identify Precision device
    public boolean isPrecisionDeviceConnected() {
        // This local hides the field of the same name, and the local usbManager below does the
        // same, so neither shared field changes.
        boolean deviceFound = false;

        try {
            UsbManager usbManager = (UsbManager) this.activity.getSystemService(Context.USB_SERVICE);
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this.activity, 0, new Intent("com.android.example.USB_PERMISSION"), 0);

            Iterator<UsbDevice> deviceIterator = usbManager.getDeviceList().values().iterator();
            
            // There is no break, so every device is visited and a later matching device overwrites
            // the result of an earlier one. For example, a permitted match followed by an
            // unpermitted match gives false.
            while (deviceIterator.hasNext()) {
            	UsbDevice usbDevice = deviceIterator.next();
                // Every attached device's vendor and product ids are written to the debug log with
                // an empty tag.
                AppLogger.debug("", "flow v " + usbDevice.getVendorId());
                AppLogger.debug("", "flow p " + usbDevice.getProductId());

                //Precision scanner 1 - starts
                if (!(11576 != usbDevice.getVendorId() || 2010 != usbDevice.getProductId())
                        //Precision scanner 1 - ends
                        //Precision scanner 2 - starts
                        || !(8457 != usbDevice.getVendorId() || 30264 != usbDevice.getProductId())
                        //Precision scanner 2 - ends
                        //Precision scanner 3 - starts
                        || !(11576 != usbDevice.getVendorId() || 2000 != usbDevice.getProductId())
                        //Precision scanner 3 - ends
                        //Precision scanner 4 - starts
                        || !(1466 != usbDevice.getVendorId() || 10 != usbDevice.getProductId())
                        //Precision scanner 4 - ends
                        ) {
                    // Each bracketed term in the condition above is true only when both ids equal
                    // its pair, such as 11576 with 2010 but not 11576 with 10. A matched device
                    // without permission triggers a request and counts as not found, so a check
                    // made before the user grants access returns false.
                    if (!usbManager.hasPermission(usbDevice)) {
                    	usbManager.requestPermission(usbDevice, mPermissionIntent);
                    	deviceFound = false;
                    }else {
                    	deviceFound = true;
                    }
                    
                }
                
            }
            
        } catch (Exception e) {
        	logger.logException(e);
        	logger.trackScannerCrash("PrecisionBiometric");
            String exceptionCause = e.getMessage();
            if (exceptionCause !=null) {
                logger.trackScannerStats("PrecisionBiometric", exceptionCause);
            }
        	FileUtils.logError(this.activity, e, "Precision- isDeviceConnected()");
            AppLogger.errorWithThrowable(e);
        }
        return deviceFound;
    }
    
    // identify Tatvik USB device
    public boolean isTatvikDeviceConnected() {
    	
    	try {

            usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            UsbDevice device = null;
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            while (deviceIterator.hasNext()) {

                device = deviceIterator.next();

                int vid = device.getVendorId();
                lastDevice = device;
                // Vendor 1046 with any product id returns true at once, without asking for
                // permission.
                if (vid == 1046) {
                	return true;
                }
            }

        } catch (Exception ex) {
            logger.trackScannerCrash("Tatvik");
            String exceptionCause = ex.getMessage();
            if (exceptionCause !=null) {
				logger.trackScannerStats("Tatvik", exceptionCause);
			}
            FileUtils.logError(activity, ex, "Tatvik- isDeviceConnected()");
            AppLogger.errorWithThrowable(ex);
        }
        return false;
    }
    
    // identify Gemalto USB device
    public boolean isGemaltoDeviceConnected() {
    	
    	try {

            usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            filter.addAction("com.android.example.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            UsbDevice device = null;
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            while (deviceIterator.hasNext()) {

                device = deviceIterator.next();

                int vid = device.getVendorId();
                lastDevice = device;
                // The same vendor-only test with 7717; no permission is requested.
                if (vid == 7717) {
                	return true;
                }
            }

        } catch (Exception ex) {
            logger.trackScannerCrash("Gemalto");
            String exceptionCause = ex.getMessage();
	        if (exceptionCause !=null) {
				logger.trackScannerStats("Gemalto", exceptionCause);
			}
            FileUtils.logError(activity, ex, "Gemalto- isDeviceConnected()");
            AppLogger.errorWithThrowable(ex);
        }
        // Reached when the list is empty, when nothing matched, or after an exception was
        // reported.
        return false;
    }

}
