package com.dratevan.vodafone.ekyc.core.circle;

/**
 * Declares no methods; it only tags the promotional-schemes persistence object.
 */
public interface EtopCircleMarker {
}
