/*
 * Marker interface with no methods; scanner classes store the caller's instance.
 */
package com.dratevan.vodafone.ekyc.client.FingerPrintScanner;

public interface ScannerCallback{
}
