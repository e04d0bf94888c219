package com.dratevan.vodafone.ekyc.core.service.kyc;

/**
 * Marker interface.
 */
public interface KycMarker { }
