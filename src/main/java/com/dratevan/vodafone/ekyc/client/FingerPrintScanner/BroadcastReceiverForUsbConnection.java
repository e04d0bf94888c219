/*
 * Tracks USB attach and detach broadcasts and records the scanner's connection state in secure
 * preferences for other components to read. On detach it marks the device disconnected and clears
 * the stored vendor id, and it stops Morpho live acquisition if Morpho is the configured vendor.
 * On attach it marks the device connected and stores its vendor and product ids.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class BroadcastReceiverForUsbConnection extends BroadcastReceiver {

	private String tag = BroadcastReceiverForUsbConnection.class.getSimpleName();
	private UsbManager usbManager = null;
	private int vendorId;
	private int productId;
	private Context context;
	private final String morphoVendorLabel = "Morpho";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		this.context = context;
		// The configured vendor is read before the branch because only the detach path uses it, to
		// decide whether Morpho needs stopping.
		String vName = SecurePreferenceHelper.getSecureString(context, "vendorName");
		UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
		// productId is not cleared on detach; only usbConnect and vendorId are reset.
		if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			Toast.makeText(context, "Device  disconnected", Toast.LENGTH_SHORT).show();
			SecurePreferenceHelper.saveSecureString(context, "usbConnect", "false");

			SecurePreferenceHelper.saveSecureString(context, "vendorId", "");
			if (vName != null && vName.equals(morphoVendorLabel)) {		
				MorphoScanner.setLiveAcquisition(false);
			}

		}

		else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
			Toast.makeText(context, "Device connected ", Toast.LENGTH_SHORT).show();
			SecurePreferenceHelper.saveSecureString(context, "usbConnect", "true");
			// The ids are stored as decimal strings; for example, vendor id 0x2D48 is saved as
			// "11592". Any other action leaves preferences unchanged.
			vendorId = device.getVendorId();
			productId = device.getProductId();
			SecurePreferenceHelper.saveSecureString(context, "vendorId", "" + vendorId);
			SecurePreferenceHelper.saveSecureString(context, "productId", "" + productId);
			
		}
	}
}
