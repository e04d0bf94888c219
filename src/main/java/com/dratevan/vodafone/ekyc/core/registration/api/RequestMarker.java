/*
 * Empty marker interface: it declares no methods, so implementing it adds no behaviour.
 */
package com.dratevan.vodafone.ekyc.core.registration.api;

public interface RequestMarker {
}
