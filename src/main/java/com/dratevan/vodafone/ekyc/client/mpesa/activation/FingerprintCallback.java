/*
 * The scanner callback that both fingerprint scanner types in the entry fragment receive. It only
 * keeps a reference to that fragment.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;

class FingerprintCallback implements ScannerCallback {

    final MpesaFragment owner;

    FingerprintCallback(MpesaFragment owner) {
        this.owner = owner;
    }
}
