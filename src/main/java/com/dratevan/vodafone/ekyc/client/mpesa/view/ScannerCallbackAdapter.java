/*
 * Implements ScannerCallback while holding the refund screen it was created for, and declares no
 * methods of its own.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;

class ScannerCallbackAdapter implements ScannerCallback {
 final ActivityRefundOnRejection activity;

 ScannerCallbackAdapter (ActivityRefundOnRejection activity) {
     this.activity = activity;
 }
}
