package com.dratevan.vodafone.ekyc.core.service;

/**
 * Marker interface without members.
 */
public interface Marker {
}
