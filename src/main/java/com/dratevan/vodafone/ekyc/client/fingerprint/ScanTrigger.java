/*
 * One-method contract: trigger takes no arguments and returns nothing.
 */
package com.dratevan.vodafone.ekyc.client.fingerprint;

public interface ScanTrigger {
    void trigger();
}
