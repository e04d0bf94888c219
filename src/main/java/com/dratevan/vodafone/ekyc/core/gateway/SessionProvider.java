/*
 * Supplies the session id that GatewayImpl returns unchanged from getSessionId.
 */
package com.dratevan.vodafone.ekyc.core.gateway;

import android.content.Context;

public interface SessionProvider {
    String getSessionId(final Context context);
}
