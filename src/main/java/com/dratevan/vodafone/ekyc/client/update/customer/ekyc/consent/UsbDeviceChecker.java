/*
 * One polling step for the biometric scanner, which reschedules itself on form.handler through
 * form.scanRunnable every 5000 ms. Each run reloads the vendor name and the usbConnect flag from
 * secure preferences. When a vendor is stored, at least one USB device is attached and usbConnect
 * is "true", it builds a FingerPrintController wired to the fragment's callback and views,
 * initialises it, and toasts any status other than the success string. With a vendor but no device
 * or flag it shows the plug-in prompt, and with no vendor it only reschedules.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

class UsbDeviceChecker implements Runnable{

	final RetailerConsentFragment form;
	
	UsbDeviceChecker(RetailerConsentFragment targetForm) {
		this.form = targetForm;
	}

	@Override
	public void run() {
		
		// form.vendorName is overwritten on every run, so a null from preferences replaces any
		// earlier name and skips the device check.
		form.vendorName = SecurePreferenceHelper.getSecureString(form.getActivity(), "vendorName");
		String usbConnected = SecurePreferenceHelper.getSecureString(form.getActivity(), "usbConnect");
				
		if(form.vendorName != null){
			
			UsbManager manager = (UsbManager) form.getActivity().getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceMap = manager.getDeviceList();
			
			// Any attached USB device passes the check, since the map is not filtered by vendor,
			// and usbConnect must equal "true" exactly.
			if(!deviceMap.isEmpty() && (usbConnected != null && usbConnected.equals("true"))){
				
				FingerPrintController controller = new FingerPrintController(form.getActivity(), form.vendorName, form.scannerCallback, form.fingerDeviceStateText, form.scanFingerIcon, form.fingerprintScannerManager);
				// form.paused is passed to initVendor here, where both watchers pass false.
				String initStatus = controller.initVendor(form.paused);
				
				// The returned status is compared with the success string without case. Any other
				// text is shown to the user as a toast.
				if(!initStatus.equalsIgnoreCase(form.getResources().getString(R.string.check_init_vendor_successfully))){
					form.showToast(initStatus);
				}
			
			}else{
				
				form.fingerDeviceStateText.setText(form.getResources().getString(R.string.plug_in_the_device));
				form.scanFingerIcon.setBackgroundResource(R.drawable.plug_in);
				Toast.makeText(form.getActivity(), form.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT ).show();
			}
		}
		
		// poll the device state again
		form.handler.postDelayed(form.scanRunnable, 5000);
	}
}
