/*
 * Empty interface with no methods. Implementing it only adds this type.
 */
package com.dratevan.vodafone.ekyc.core.retailer.api;

public interface RetailerMarker {
}
