package com.dratevan.vodafone.ekyc.core.verification.api2;

/**
 * Marker interface.
 */
public interface VerificationMarker {

}
