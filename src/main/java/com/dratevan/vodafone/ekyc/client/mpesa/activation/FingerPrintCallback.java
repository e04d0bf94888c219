/*
 * Scanner callback tied to one SubscriberConsentFragment, passed to both FingerprintScannerManager
 * and PrecisionScanner.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;

class FingerPrintCallback implements ScannerCallback {

    final SubscriberConsentFragment fragment;

    FingerPrintCallback(SubscriberConsentFragment subscriberConsentFragment) {
        fragment = subscriberConsentFragment;
    }

}
