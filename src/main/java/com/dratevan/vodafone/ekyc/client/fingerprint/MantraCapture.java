/*
 * Single-method contract: startCapture begins a capture and takes no arguments.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

public interface MantraCapture {
    void startCapture();
}
