package com.dratevan.vodafone.ekyc.client.activations;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.dratevan.vodafone.ekyc.client.JobDriver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import devices.DeviceResult;
import devices.RdService;

/**
 * The retailer's fingerprint scanner for the prepaid job tests: a Mantra reader on USB with its
 * RD service app installed (devices.RdService answers INFO and CAPTURE), and the hand-back of the
 * answers other apps give to the screen that asked (RD service, barcode scanner, camera).
 */
public final class BiometricDevices {

    public static final String MANTRA_PACKAGE = "com.mantra.rdservice";
    /** Mantra's USB vendor id, as UsbScannerDetector knows it. */
    public static final int MANTRA_VENDOR_ID = 11279;

    public static final RdService MANTRA = new RdService("Mantra", "MFS100-4711", false);

    private BiometricDevices() {
    }

    /** Installs the RD service app (INFO and CAPTURE activities) and plugs the reader in. */
    public static void plugMantra() {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName info = new ComponentName(MANTRA_PACKAGE, MANTRA_PACKAGE + ".InfoActivity");
        ComponentName capture = new ComponentName(MANTRA_PACKAGE, MANTRA_PACKAGE + ".CaptureActivity");
        shadowOf(pm).addActivityIfNotPresent(info);
        shadowOf(pm).addActivityIfNotPresent(capture);
        IntentFilter infoFilter = new IntentFilter(RdService.FINGER_INFO);
        infoFilter.addCategory(Intent.CATEGORY_DEFAULT);
        IntentFilter captureFilter = new IntentFilter(RdService.FINGER_CAPTURE);
        captureFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(info, infoFilter);
        shadowOf(pm).addIntentFilterForActivity(capture, captureFilter);

        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", MANTRA_VENDOR_ID, 4101, 0, 0, 0, "Mantra",
                "MFS100", "1.0", new UsbConfiguration[0], "MFS100-4711", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "MFS100-4711";
                    }
                });
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        attached.putExtra(UsbManager.EXTRA_DEVICE, device);
        app.sendBroadcast(attached);
        JobDriver.idle();
    }

    /** The request the screen last started for a result with this action, or null. */
    public static ShadowActivity.IntentForResult request(Activity activity, String action) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (action.equals(request.intent.getAction()))
                return request;
        }
        return null;
    }

    /** Waits until the screen asks another app with this action, and returns the request; fails on timeout. */
    public static ShadowActivity.IntentForResult awaitRequest(final Activity activity, final String action) {
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                found[0] = request(activity, action);
                return found[0] != null;
            }
        }, JobDriver.SHORT_WAIT_MS);
        assertNotNull("the screen did not ask for " + action + JobDriver.screenState(), found[0]);
        return found[0];
    }

    /** Hands the other app's answer back to the screen that asked. */
    public static void answer(Activity activity, ShadowActivity.IntentForResult request, DeviceResult result) {
        shadowOf(activity).receiveResult(request.intent, result.resultCode, result.data);
        JobDriver.idle();
    }
}
