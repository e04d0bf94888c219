package com.dratevan.vodafone.ekyc.core.flexipack.service;

/**
 * This represents a marker interface.
 */

public interface FlexiPackMarker {
}
