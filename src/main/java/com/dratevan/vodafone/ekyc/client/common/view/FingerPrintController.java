package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Checks that the biometric device of the chosen vendor is ready before a capture. initVendor
 * returns "success" (the text of R.string.check_init_vendor_successfully) or the message to show,
 * and sets the device state text and icon of the screen when it has them.
 */
public class FingerPrintController {

	public static final String SUCCESS = "success";

	private Activity activity;
	private String vendorName;
	private ScannerCallback callback;
	private TextView deviceStateText;
	private ImageView deviceIcon;
	private FingerprintScannerManager scannerManager;

	/**
	 * For the built-in scanner of a licensed device, or the vendor saved in secure preferences.
	 */
	public FingerPrintController(Activity activity) {
		this(activity, SecurePreferenceHelper.getSecureString(activity, "vendorName"), null, null,
				null, null);
	}

	public FingerPrintController(Activity activity, String vendorName, ScannerCallback callback,
			TextView deviceStateText, ImageView deviceIcon,
			FingerprintScannerManager scannerManager) {
		this.activity = activity;
		this.vendorName = vendorName;
		this.callback = callback;
		this.deviceStateText = deviceStateText;
		this.deviceIcon = deviceIcon;
		this.scannerManager = scannerManager;
	}

	/**
	 * A licensed device uses its built-in scanner. Otherwise the vendor's USB device must be
	 * attached. While the screen is paused the views are left as they are.
	 */
	public String initVendor(boolean paused) {
		try {
			if (LicenseUtil.isLicensedDevice(activity)) {
				return SUCCESS;
			}
			if (vendorName == null || vendorName.length() == 0) {
				return activity.getString(R.string.biometric_device_not_connected);
			}
			if (scannerManager == null) {
				scannerManager = new FingerprintScannerManager(activity, callback);
			}
			if (scannerManager.isDeviceReady()) {
				showState(paused, R.string.touch_to_scan_finger, R.drawable.select_finger_icon);
				requestDeviceInfo();
				return SUCCESS;
			}
			showState(paused, R.string.plug_in_the_device, R.drawable.plug_in);
			return activity.getString(R.string.biometric_device_not_connected);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			return activity.getString(R.string.some_error_occured_try_again);
		}
	}

	/**
	 * Asks the vendor's RD service app for its device info; the answer comes back to the screen as
	 * the activity result 500 (600 for SecuGen), which RdServiceHelper.checkDeviceReady reads.
	 */
	private void requestDeviceInfo() {
		if (vendorName.equalsIgnoreCase("Startek")) {
			new RegisterSdkFingerCapture(activity).requestDeviceInfo();
		} else if (vendorName.equalsIgnoreCase("SecuGen")) {
			new SecugenFingerCapture(activity).requestDeviceInfo();
		} else if (vendorName.equalsIgnoreCase("Morpho")) {
			new MorphoScanner(activity).checkScanner();
		} else if (vendorName.equalsIgnoreCase("Digital Persona")) {
			new PrecisionScanner(activity).checkScanner();
		} else if (vendorName.equalsIgnoreCase("Mantra")) {
			new MantraScanner(activity).checkScanner();
		} else if (vendorName.equalsIgnoreCase("Tatvik")) {
			new TatvikFingerCapture(activity).begin();
		} else if (vendorName.equalsIgnoreCase("Gemalto")) {
			new GemaltoScanner(activity).checkDevice();
		}
	}

	private void showState(boolean paused, final int textId, final int iconId) {
		if (paused || deviceStateText == null || deviceIcon == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				deviceStateText.setText(activity.getString(textId));
				deviceIcon.setBackgroundResource(iconId);
			}
		});
	}
}
