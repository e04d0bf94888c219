/*
 * Checks whether the biometric reader is ready and schedules the next check. It loads the vendor
 * name into fragment.deviceName and reads the usbConnect flag from secure preferences. When a
 * vendor name exists, it calls fragment.checkDevice if any USB device is attached and the flag is
 * "true"; otherwise it shows the plug-in prompt, icon and a short toast. Finally it posts
 * fragment.scanTask to the fragment's handler with a 5000 ms delay.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;

class UsbConnectionChecker implements Runnable {
    final RetailerVerificationFragment fragment;

    UsbConnectionChecker( RetailerVerificationFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run () {
        try {
            fragment.deviceName = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString( fragment.getActivity() , "vendorName" );
            String usb = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString( fragment.getActivity() , "usbConnect" );

            // With no stored vendor name nothing is shown, but the delayed repost below still
            // happens.
            if ( fragment.deviceName != null ) {
                // Any attached USB device counts, because the list is not filtered by vendor. The
                // flag must equal exactly "true", and a null flag counts as not connected.
                if ( ((UsbManager) fragment.getActivity().getSystemService( Context.USB_SERVICE )).getDeviceList().isEmpty() == false && usb != null && usb.equals( "true" ) ) {
                    fragment.checkDevice();
                } else {
                    fragment.fingerPrintStateView.setText( fragment.getResources().getString( R.string.plug_in_the_device ) );
                    fragment.fingerPrintIcon.setBackgroundResource( R.drawable.plug_in );
                    Toast.makeText( fragment.getActivity() , fragment.getResources().getString( R.string.biometric_device_not_connected ) , Toast.LENGTH_SHORT ).show();
                }
            }

            // Check the biometric device connection again in 5 seconds
            fragment.handler.postDelayed( fragment.scanTask , 5000 );
        } catch ( Exception e ) {
            // An exception thrown before postDelayed skips the repost, so this run schedules no
            // further check.
            com.dratevan.android.component.logging.AppLogger.errorWithThrowable( e );
            fragment.errorReporter.logException( e );
            com.dratevan.android.component.logging.AppLogger.errorWithThrowable( e );
        }
    }
}
