/*
 * Single no-argument startCapture contract, implemented by a scanner class in this package.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

public interface MorphoCapture {
    void startCapture();
}
