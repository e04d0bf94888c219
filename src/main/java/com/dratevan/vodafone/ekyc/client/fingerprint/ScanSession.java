package com.dratevan.vodafone.ekyc.client.fingerprint;

/**
 * Two void methods, begin and end, with no arguments or results.
 */
public interface ScanSession {
    void begin();

    void end();
}
