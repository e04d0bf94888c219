/*
 * Click handler that starts a fingerprint capture on the registered scanner. It hides the soft
 * keyboard, then acts only while fingerDeviceStateView shows the touch-to-scan or scan-your-finger
 * text. It sets the label to scan-your-finger and dispatches on screen.deviceVendor to the
 * matching scanner object, each vendor using its own call. An unregistered device only gets a
 * toast. Exceptions are logged to the error logger, the app log and an error file.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class FingerScanClickListener implements View.OnClickListener {
  final RetailerConsentForeignFragment screen;

  FingerScanClickListener(RetailerConsentForeignFragment screen) {
     this.screen = screen;
 }

 public void onClick(View view) {
     View focusedView = screen.getActivity().getCurrentFocus();
     if (focusedView != null)
     {
         InputMethodManager imm = (InputMethodManager)screen.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
     }
     // The label text serves as state here: any label other than these two string resources makes
     // the tap do nothing.
     if(screen.fingerDeviceStateView.getText().toString().equals(screen.getResources().getString(R.string.touch_to_scan_finger)) ||
             screen.fingerDeviceStateView.getText().toString().equals(screen.getResources().getString(R.string.scan_your_finger)))
     {
         screen.fingerDeviceStateView.setText(screen.getResources().getString(R.string.scan_your_finger));
         try {
             if(screen.deviceRegistered)
             {
                 // Vendor names are compared without regard to case. A vendor matching none of the
                 // branches starts no capture but still reaches the usbConnected update.
                 if(screen.deviceVendor.equalsIgnoreCase("Startek"))
                 {
                     screen.startekScanner.onScanComplete();
                 }
                 else if(screen.deviceVendor.equalsIgnoreCase("SecuGen"))
                 {
                	 // ignore repeated taps within two seconds
                	 long currentTime  = SystemClock.elapsedRealtime();
                	 // Example: a tap at 10000 ms after an accepted one at 8500 ms is dropped
                	 // (1500 < 2000), while one at 10600 ms triggers the scanner. The timestamp is
                	 // updated only for accepted taps.
                	 if(currentTime - screen.lastRequestTime < 2000) {
                	       return;
                	 }
                	 screen.lastRequestTime  = SystemClock.elapsedRealtime();
                     screen.secuGenScanner.trigger();
                 }
                 else if(screen.deviceVendor.equalsIgnoreCase("Morpho"))
                 {
                     screen.morphoScanner.startCapture();
                 }
                 else if(screen.deviceVendor.equalsIgnoreCase("Digital Persona"))
                 {
                     screen.digitalPersonaScanner.startCapture();
                 }
                 else if(screen.deviceVendor.equalsIgnoreCase("Mantra"))
                 {
                     screen.mantraScanner.startCapture();
                 }
                 else if(screen.deviceVendor.equalsIgnoreCase("Tatvik"))
                 {
                     // Tatvik capture is started through end(), and Gemalto capture, below,
                     // through requestPid(), not startCapture().
                     screen.tatvikScanner.end();
                 }
                 else if(screen.deviceVendor.equalsIgnoreCase("Gemalto"))
                 {
                     screen.gemaltoScanner.requestPid();
                 }
             }
             else
             {
                 Toast.makeText(screen.getActivity(),screen.getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
             }
             // This is set after the registered and unregistered paths alike, but skipped when a
             // scanner call throws or a SecuGen tap is dropped by the two-second check.
             screen.usbConnected = true;
         }
         catch (Exception e) {
             // Each failure is recorded three ways, with the file log tagged captureFingerPrint.
             screen.errorLogger.logException(e);
             AppLogger.errorWithThrowable(e);
             AppLogger.errorWithThrowable(e);
             FileUtils.logError(screen.getActivity(), e, "captureFingerPrint");
         }
     }
 }
}
