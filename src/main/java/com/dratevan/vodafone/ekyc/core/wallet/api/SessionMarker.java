/*
 * An empty marker type that declares no methods and carries no data.
 */
package com.dratevan.vodafone.ekyc.core.wallet.api;

public interface SessionMarker {

}
