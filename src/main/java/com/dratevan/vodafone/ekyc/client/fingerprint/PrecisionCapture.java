/*
 * Contract with one method, startCapture, which takes and returns nothing.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

public interface PrecisionCapture {
    void startCapture();
}
