/*
 * Two-method scanner contract: checkDevice and requestPid, both taking no arguments.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

public interface FingerCapture {
    void checkDevice();

    void requestPid();
}
