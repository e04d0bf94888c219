/*
 * Holds the fragment passed to it and adds no scanner callback behaviour of its own.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;

class ScannerCallbackAdapter implements ScannerCallback {
    final RetailerVerificationFragment fragment;

    ScannerCallbackAdapter(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }
}
