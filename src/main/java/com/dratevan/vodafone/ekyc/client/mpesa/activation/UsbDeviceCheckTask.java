/*
 * Checks whether a biometric USB device is present for the owning RegistrationFragment and
 * schedules the next check. It reads vendorName and usbConnect from SecurePreferenceHelper. It
 * shows a plug-in prompt when no device is attached or usbConnect is not true, and otherwise calls
 * owner.checkDeviceState.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

class UsbDeviceCheckTask implements Runnable{

	final RegistrationFragment owner;
	
	UsbDeviceCheckTask(final RegistrationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Also stored in owner.deviceVendor; when no vendor is saved, the device check is skipped.
		owner.deviceVendor =SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
		String usbConnect = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");
		if(owner.deviceVendor != null){
			UsbManager manager = (UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE); 
			HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
			// Any one condition is enough for the prompt: an empty device list, a missing
			// usbConnect, or a usbConnect value other than true.
			if(deviceList.isEmpty() || usbConnect == null || !usbConnect.equals("true")){
				owner.deviceStateText.setText(owner.getResources().getString(R.string.plug_in_the_device));
				owner.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
				Toast.makeText(owner.getActivity(),  owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
			}else{
				owner.checkDeviceState();
			}
		}
		// Runs on every path, including a missing vendor, posting owner.scanRunnable to
		// owner.handler after 5000 ms, that is 5 seconds.
		owner.handler.postDelayed(owner.scanRunnable, 5000);
	}
	
}
