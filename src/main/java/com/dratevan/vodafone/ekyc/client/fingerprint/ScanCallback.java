/*
 * Callback contract with one void method, onScanComplete, carrying no result data.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

public interface ScanCallback {
    void onScanComplete();
}
