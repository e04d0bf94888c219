/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.dratevan.vodafone.ekyc.core.activity.api;

public interface ActivityMarker {

}
