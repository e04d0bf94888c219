/*
 * Empty interface: implementing it adds a type but no methods.
 */
package com.dratevan.vodafone.ekyc.core.service.callback;

public interface CallbackMarker {
}
